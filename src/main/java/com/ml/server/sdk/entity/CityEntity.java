/*
 * Carries a city's area code and area name from the city list, read through getters.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: CityEntity
 * @Description: 开服城市
 */
public class CityEntity {

    private String area_code;
    private String area_name;

    public String getArea_code() {
        return area_code;
    }

    public String getArea_name() {
        return area_name;
    }
}

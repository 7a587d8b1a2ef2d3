/*
 * Longitude and latitude of a place, kept as strings and read through getters.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: LocationEntity
 * @Description: 地理位置（经纬度）
 */
public class LocationEntity {

    private String lng;
    private String lat;

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}

/*
 * Holds a building's ID, name and room list as parsed from server data, exposed only through
 * getters.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: BuildingEntity
 * @Description: 楼栋及其房屋
 */
public class BuildingEntity {

    private long id;
    private String name;
    private List<RoomEntity> room;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RoomEntity> getRoom() {
        return room;
    }
}

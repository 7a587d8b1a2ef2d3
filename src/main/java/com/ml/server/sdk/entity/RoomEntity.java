/*
 * Room as listed for a building, with a code such as 22-0101 and a status string, "1" once a user
 * has bound it.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: RoomEntity
 * @Description: 房屋
 */
public class RoomEntity {

    private long id;
    private String name;
    private String code;
    private String status;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * Holds a community's ID, name and buildings, each with its rooms, as converted for the user's
 * room list.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: CommunityStructureEntity
 * @Description: 用户所在社区结构（社区、楼、房号）
 */
public class CommunityStructureEntity {

    private long id;
    private String name;
    private List<BuildingEntity> building;

    public long getId() {
        return id;
    }


    public List<BuildingEntity> getBuilding() {
        return building;
    }
}

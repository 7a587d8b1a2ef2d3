/*
 * Pairs a community id and name with the list of user services the community supports. setService
 * clears any previous list before storing the new one.
 */
package com.ml.server.sdk.entity;

import java.util.List;

public class CommunityServiceEntity {

    // 社区ID
    private long community_id;

    // 社区名字
    private String community_name;

    // 支持的社区服务
    private List<UserServiceEntity> service;


    public long getCommunity_id() {
        return community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public List<UserServiceEntity> getService() {
        return service;
    }

    public void setCommunity_id(long community_id) {
        this.community_id = community_id;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public void setService(List<UserServiceEntity> service) {
        // Passing in the list already held clears it and then stores the emptied list.
        if(this.service != null) {
            this.service.clear();
        }

        this.service = service;
    }
}

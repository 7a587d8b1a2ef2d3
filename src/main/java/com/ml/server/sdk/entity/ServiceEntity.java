/*
 * Platform service as listed, with its category, items and an is_community flag: on the server, 1
 * marks a community service and 0 a private one, and only private ones take user devices.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: ServiceEntity
 * @Description: 平台服务
 */
public class ServiceEntity {

    private long id;
    private String name;
    private int is_community;
    private long category_id;
    private String category_name;
    private List<ServiceItemEntity> item;



    public int getIs_community() {
        return is_community;
    }

    public long getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<ServiceItemEntity> getItem() {
        return item;
    }
}

/*
 * Service item (device) with its types, share flag and license; the license is Base64 text that
 * decrypts with the login's private key to fields such as 171:D0171:1.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: ServiceItemEntity
 * @Description: 服务项（设备）及其授权码
 */
public class ServiceItemEntity {

    private long id;
    private String name;
    private List<ItemTypeEntity> item_type;
    private int is_share;
    private String license;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ItemTypeEntity> getItem_type() {
        return item_type;
    }

    public int getIs_share() {
        return is_share;
    }

    public String getLicense() {
        return license;
    }
}

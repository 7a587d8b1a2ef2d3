/*
 * Read-only numeric id and name of one item type, such as 门禁机.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: ItemTypeEntity
 * @Description: 服务项类型
 */
public class ItemTypeEntity {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

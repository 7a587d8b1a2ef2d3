/*
 * String key and value pair of which only the key is read back.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: ItemDataKvEntity
 * @Description: 异常数据的键值
 */
public class ItemDataKvEntity {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }
}

/*
 * Abstract serializable base for data entities. It gives each entity a serialVersionUID field
 * readable through a getter, a settable cache key string and a shared UTF-8 charset constant.
 */
package com.ml.server.sdk.entity;

import java.io.Serializable;

/**
 * @ClassName: Entity
 * @Description: Base Entity(所有数据相关Entity需要继承该类)
 */
public abstract class Entity implements Serializable {

    // 序列化版本标志位
    protected int serialVersionUID;
    // 使用GSON作为解析引擎的缓存Key
    protected String cacheKey;

    public final static String CHAR_SET = "UTF-8";

    public Entity() {
        super();
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String key) {
        cacheKey = key;
    }
}

/*
 * Wraps usage reports under one data field; a batch of two gets 已上报2条数据.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: ServiceDataListEntity
 * @Description: 批量上报的用电数据
 */
public class ServiceDataListEntity {

    // 上报的数据列表
    private List<ServiceDataEntity> data;

    public List<ServiceDataEntity> getData() {
        return data;
    }

    public void setData(List<ServiceDataEntity> data) {
        this.data = data;
    }
}

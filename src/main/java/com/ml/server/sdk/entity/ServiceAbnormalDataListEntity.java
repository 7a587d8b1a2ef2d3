/*
 * Wraps abnormal reports under one data field, the key the server reads to treat a request as a
 * batch.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: ServiceAbnormalDataListEntity
 * @Description: 批量上报的异常用电数据
 */
public class ServiceAbnormalDataListEntity {

    // 上报的数据列表
    private List<ServiceAbnormalDataEntity> data;

    public List<ServiceAbnormalDataEntity> getData() {
        return data;
    }

    public void setData(List<ServiceAbnormalDataEntity> data) {
        this.data = data;
    }
}

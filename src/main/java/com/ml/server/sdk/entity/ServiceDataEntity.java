/*
 * One reported status reading for a service item: the report time, a status code, and the
 * community, service and item ids it belongs to. All are stored as strings with plain accessors.
 */
package com.ml.server.sdk.entity;

public class ServiceDataEntity {

    // 当前数据上报时间
    private String time;
    // 当前数据的状态码
    private String status;
    // 当前数据的所属社区
    private String community_id;
    // 当前数据的所属服务
    private String service_id;
    // 当前数据的所属条目
    private String item_id;

    /**
     * Returns the status code exactly as the string received, with no mapping to a numeric value.
     */
    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}

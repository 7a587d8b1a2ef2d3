/*
 * One reported abnormal data point for a service item: the report time, the community, service and
 * item ids it belongs to, and a key/value pair. All values are strings and are set or read without
 * checks.
 */
package com.ml.server.sdk.entity;

public class ServiceAbnormalDataEntity {

    // 当前异常数据上报时间
    private String time;
    // 当前数据的所属社区
    private String community_id;
    // 当前数据的所属服务
    private String service_id;
    // 当前数据的所属条目
    private String item_id;
    // 当前数据的键
    private String key;
    // 当前数据的值
    private String value;
    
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

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
    /**
     * These ids are strings, while CommunityEntity uses a long id, so matching the two needs a
     * conversion.
     */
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

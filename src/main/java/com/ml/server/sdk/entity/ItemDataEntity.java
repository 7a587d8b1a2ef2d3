/*
 * Holds one item's usage summary: id, service name, use, failure and abnormal counts, last use
 * time, a status value and a list of key/value entries for its latest abnormal data. Counts and
 * times are kept as strings, so callers must parse them before doing arithmetic or numeric
 * comparison.
 */
package com.ml.server.sdk.entity;

import java.util.List;

public class ItemDataEntity {

    private long id;
    // 列表的使用状况
    private String service_name;
    /**
     * Because counts are strings, comparing them directly orders them as text; for example "9"
     * sorts after "10".
     */
    private String use_count;
    private String use_fail_count;
    private String abnormal_count;
    private String last_use_time;

    // 状态值
    private String status;
    
    // 如果该条数据有异常，从该字段中查看最新的异常数据目录
    private List<ItemDataKvEntity> abnormal;

    public long getId() {
        return id;
    }

    public List<ItemDataKvEntity> getAbnormal() {
        return abnormal;
    }

    public String getLast_use_time() {
        return last_use_time;
    }

    public String getAbnormal_count() {
        return abnormal_count;
    }

    public String getService_name() {
        return service_name;
    }

    public String getStatus() {
        return status;
    }

    public String getUse_count() {
        return use_count;
    }

    public String getUse_fail_count() {
        return use_fail_count;
    }

    /**
     * Stores the given list as-is, unlike the list setters in CommunityEntity that clear the list
     * they replace.
     */
    public void setAbnormal(List<ItemDataKvEntity> abnormal) {
        this.abnormal = abnormal;
    }

    public void setAbnormal_count(String abnormal_count) {
        this.abnormal_count = abnormal_count;
    }

    public void setLast_use_time(String last_use_time) {
        this.last_use_time = last_use_time;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUse_count(String use_count) {
        this.use_count = use_count;
    }

    public void setUse_fail_count(String use_fail_count) {
        this.use_fail_count = use_fail_count;
    }

    public void setId(long id) { this.id = id; }

}

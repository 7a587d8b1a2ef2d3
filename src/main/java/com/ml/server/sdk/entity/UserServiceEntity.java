/*
 * A service as the user holds it, with its items. For community services the server sets status to
 * 1 until end_time passes. Private services come with an empty end_time and status 1. Temporary
 * license lists have is_generable 0.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: UserServiceEntity
 * @Description: 用户的服务及其服务项
 */
public class UserServiceEntity {

    private long service_id;
    private String service_name;
    private int is_generable;
    private String end_time;
    private int status;
    private List<ServiceItemEntity> item;

    public long getService_id() {
        return service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public int getIs_generable() {
        return is_generable;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public List<ServiceItemEntity> getItem() {
        return item;
    }
}

/*
 * Push registration record holding application, user, channel and request ids as strings. The
 * constructor sets all four at once, and the setters replace them one at a time.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: PushEntity
 * @Description: 注册推送条目
 */
public class PushEntity {

    // “application id”
    private String app_id;
    // “user id”下app_id下的百度cloud的唯一用户标识
    private String user_id;
    // “channel id”在app_id下的百度cloud的唯一用户标识
    private String channel_id;
    // “request_id” 百度推送服务返回的请求id
    private String request_id;

    /**
     * There is no no-argument constructor, so every instance is built with all four ids supplied,
     * and any of them may be null.
     */
    public PushEntity(String app_id, String user_id, String channel_id, String request_id) {
        this.app_id = app_id;
        this.user_id = user_id;
        this.channel_id = channel_id;
        this.request_id = request_id;
    }


    public String getApp_id() {
        return app_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}

/*
 * Community notice with id, title, content and a time string, which the server compares as epoch
 * seconds.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: NoticeEntity
 * @Description: 社区公告
 */
public class NoticeEntity {

    private long id;
    private String title;
    private String content;
    private String time;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }


    public String getTime() {
        return time;
    }
}

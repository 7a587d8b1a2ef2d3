/*
 * Version, url and description of an app release, such as version 1.1.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: VersionEntity
 * @Description: 应用版本
 */
public class VersionEntity {

    private String version;
    private String url;
    private String description;

    public String getVersion() {
        return version;
    }
}

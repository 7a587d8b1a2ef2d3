/*
 * Code and end-time string of a temporary license; only code is read.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: LicenseEntity
 * @Description: 临时授权
 */
public class LicenseEntity {

    private String code;
    private String end_time;

    public String getCode() {
        return code;
    }
}

/*
 * Holds a user's id, login token, reset token and application private key as plain fields, which
 * are set and read without checks or conversion.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: UserTokenEntity
 * @Description: 用户令牌（登陆令牌、应用私钥）
 */
public class UserTokenEntity {

    // 用户id
    private long id;
    // 应用登陆令牌
    private String token;
    // 重置token
    private String reset_token;
    // 应用私钥
    private String private_key;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the stored key string as held; nothing here masks it.
     */
    public String getPrivate_key() {
        return private_key;
    }

    public String getReset_token() {
        return reset_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public void setReset_token(String reset_token) {
        this.reset_token = reset_token;
    }

    public void setId(long id) {
        this.id = id;
    }
}

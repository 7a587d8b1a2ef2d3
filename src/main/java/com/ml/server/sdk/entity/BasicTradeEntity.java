/*
 * Holds a single transaction id string, which is set and read as-is without validation.
 */
package com.ml.server.sdk.entity;

/**
 * 基础交易类 
 */
public class BasicTradeEntity {

    // 本次交易的id
    private String tran_id;

    public String getTran_id() {
        return tran_id;
    }

    public void setTran_id(String tran_id) {
        this.tran_id = tran_id;
    }

}

package com.pelsatro.goddess.publics.entity;

import com.google.gson.annotations.SerializedName;

import lib.common.base.entity.BaseEntity;

/**
 * describe : server传递 信息
 */
public class DataResponse extends BaseEntity {


    public void setStatus(int status) {
    }

    /**
     * Filled from the JSON key "data"; stays null when the key is absent.
     */
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

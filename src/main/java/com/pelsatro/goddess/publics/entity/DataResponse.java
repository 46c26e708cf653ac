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

    /**
     * The device's own time, in the form the server's time answer takes: seconds since the epoch as
     * text, e.g. 12345678 ms becomes "12345".
     */
    public static DataResponse localTime() {
        DataResponse response = new DataResponse();
        response.setData("" + System.currentTimeMillis() / 1000);
        response.setStatus(2000);
        return response;
    }
}

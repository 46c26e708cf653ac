package com.pelsatro.goddess.live.bean;

/**
 * Envelope of every server answer: code, dataCode (the payload, encrypted when code is 2000) and msg.
 */
public class Parent extends Model {

    private int code;
    private String dataCode;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Parent{code=" + code + ", dataCode='" + dataCode + "', msg='" + msg + "'}";
    }
}

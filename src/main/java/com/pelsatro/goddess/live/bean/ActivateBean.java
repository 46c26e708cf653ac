/*
 * Gson model for the activation answer; both fields are read-only strings filled from JSON.
 */
package com.pelsatro.goddess.live.bean;

/**
 * Activation answer: code and dataCode.
 */
public class ActivateBean extends Model {

    private String code;
    private String dataCode;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }
}

/*
 * One Gson model shared by several answers, holding twelve read-only string fields. Any field an
 * answer lacks stays null.
 */
package com.pelsatro.goddess.live.bean;

/**
 * Answer of the key agreement, version check and login: token and key material, update info.
 */
public class Datas extends Model {

    private String code;
    private String dataCode;
    private String token;
    private String agreed;
    private String commToken;
    private String commString;
    private String feature;
    private String rsaUpdate;
    private String appurl;
    private String apptype;
    private String appver;
    private String remark;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getToken() {
        return token;
    }

    public String getAgreed() {
        return agreed;
    }

    public String getCommToken() {
        return commToken;
    }

    public String getCommString() {
        return commString;
    }

    public String getFeature() {
        return feature;
    }

    public String getRsaUpdate() {
        return rsaUpdate;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getApptype() {
        return apptype;
    }

    public String getAppver() {
        return appver;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Only code, dataCode, apptype and appver are printed; token, agreed, commToken,
        // commString and the rest stay out of logs.
        return "Datas{code='" + code + "', dataCode='" + dataCode + "', apptype='" + apptype + "', appver='"
                + appver + "'}";
    }
}

package com.pelsatro.goddess.live.bean;

/**
 * A package bound to the account: its id and number.
 */
public class Bindpklist extends Model {

    private String pkid;
    private String pknum;

    public String getPkid() {
        return pkid;
    }

    public String getPknum() {
        return pknum;
    }

    @Override
    public String toString() {
        return "Bindpklist{pkid='" + pkid + "', pknum='" + pknum + "'}";
    }
}

/*
 * Carries two MAC address strings, localMac and wifiMac, through plain accessors. Its toString
 * prints both values, showing null for either one that is unset.
 */
package com.pelsatro.goddess.publics.entity;

import lib.common.base.entity.BaseEntity;

public class MacEntity extends BaseEntity {

    private String localMac;
    private String wifiMac;

    public String getLocalMac() {
        return localMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    @Override
    public String toString() {
        return "MacEntity{" +
                "localMac='" + localMac + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                '}';
    }

    public void setLocalMac(String localMac) {
        this.localMac = localMac;
    }


}

/*
 * Network entry made of name, address, netmask and gateway strings, used by ChannelList as its
 * channel items. Each field has a getter and a setter, and netmask is also public, so other code
 * can read or write it directly.
 */
package com.pelsatro.goddess.publics.entity;

import lib.common.base.entity.BaseEntity;

/**
 * describe : 保存 网络信息
 */
public class NetworkInfo2 extends BaseEntity {

    private String name;
    private String address;
    public String netmask;
    private String gateway;

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getGateway() {
        return gateway;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}

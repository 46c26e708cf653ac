/*
 * Wraps one list of NetworkInfo2 entries; the list is stored and returned as given and is null
 * until set.
 */
package com.pelsatro.goddess.publics.entity;

import lib.common.base.entity.BaseEntity;

import java.util.List;

/**
 * describe : 频道 列表信息
 */
public class ChannelList extends BaseEntity {
    /**
     * 地址 子列表
     */
    private List<NetworkInfo2> channels;

    public List<NetworkInfo2> getChannels() {
        return channels;
    }

    public void setChannels(List<NetworkInfo2> channels) {
        this.channels = channels;
    }
}

package com.pelsatro.goddess.live.bean;

import java.util.List;

/**
 * The channel groups of a package (same answer as GroudBean); ChannelStore keeps it as JSON.
 */
public class ConchGroup extends Model {

    private List<ChannelGroup> channelGroupList;

    public List<ChannelGroup> getChannelGroupList() {
        return channelGroupList;
    }
}

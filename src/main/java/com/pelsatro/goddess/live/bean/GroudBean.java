package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channel groups of a package, as the server sends them; ChannelStore keeps it serialized.
 */
public class GroudBean extends Model {

    @SerializedName("channelGroupList")
    private List<ChannelGroup> channelGroudList;

    public List<ChannelGroup> getChannelGroudList() {
        return channelGroudList;
    }
}

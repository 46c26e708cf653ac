/*
 * Gson and Java-serialized model of one channel group, with its channels in list. Unlike Channel,
 * most fields have setters as well as getters, so a group can be built or edited in code. id can
 * be set but has no getter, and groupPassword and list can only be read.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A channel group. JSON keys are the columns of the Room table ChannelGroup; "list" holds its channels.
 */
public class ChannelGroup implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("group_ncn")
    private String groupNcn;
    @SerializedName("group_ntw")
    private String groupNtw;
    @SerializedName("group_nen")
    private String groupNen;
    @SerializedName("group_pwd")
    private String groupPassword;
    /**
     * getList returns this field itself, not a copy, so changes through it alter this group; it
     * stays null when the JSON has no "list" key.
     */
    @SerializedName("list")
    private List<Channel> list;

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNcn() {
        return groupNcn;
    }

    public void setGroupNcn(String groupNcn) {
        this.groupNcn = groupNcn;
    }

    public String getGroupNtw() {
        return groupNtw;
    }

    public void setGroupNtw(String groupNtw) {
        this.groupNtw = groupNtw;
    }

    public String getGroupNen() {
        return groupNen;
    }

    public void setGroupNen(String groupNen) {
        this.groupNen = groupNen;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public List<Channel> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ChannelGroup{" +
                "groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", size=" + (list == null ? 0 : list.size()) +
                '}';
    }
}

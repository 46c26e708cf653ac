/*
 * Gson and Java-serialized model of one live channel. The SerializedName keys map short JSON names
 * to fields. page has no annotation, so Gson writes it under its own field name. groupPassword and
 * page are the only fields with setters; the rest are read-only and filled only by
 * deserialization.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live channel. JSON keys are the columns of the Room table Channel.
 */
public class Channel implements Serializable {

    @SerializedName("c_id")
    private int cId;
    @SerializedName("c_name")
    private String name;
    @SerializedName("c_num")
    private int channelNumber;
    @SerializedName("c_ntw")
    private String nameTW;
    @SerializedName("c_nen")
    private String nameEN;
    @SerializedName("c_ncn")
    private String nameAS;
    /**
     * The channel password arrives as a string, while groupPassword below is only a flag.
     */
    @SerializedName("c_pwd")
    private String channelPassword;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("c_pk")
    private int comboId;
    @SerializedName("c_logo")
    private String channelIcon;
    /**
     * isReplay and GroupPassword are JSON booleans; groupPassword can also be changed later
     * through its setter.
     */
    @SerializedName("isReplay")
    private boolean replay;
    @SerializedName("GroupPassword")
    private boolean groupPassword;
    // 界面定位信息，随频道保存（上次频道读回后仍能定位）
    private Page page;

    public int getCId() {
        return cId;
    }

    public String getName() {
        return name;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getNameTW() {
        return nameTW;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameAS() {
        return nameAS;
    }

    public String getChannelPassword() {
        return channelPassword;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getComboId() {
        return comboId;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public boolean isReplay() {
        return replay;
    }

    public boolean isGroupPassword() {
        return groupPassword;
    }

    public void setGroupPassword(boolean groupPassword) {
        this.groupPassword = groupPassword;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public String toString() {
        // The string leaves out the alternate names, password, icon and page, so logging a channel
        // does not print them.
        return "Channel{" +
                "cId=" + cId +
                ", name='" + name + '\'' +
                ", channelNumber=" + channelNumber +
                ", groupId=" + groupId +
                ", comboId=" + comboId +
                ", replay=" + replay +
                '}';
    }
}

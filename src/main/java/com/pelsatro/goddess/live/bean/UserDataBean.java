/*
 * Gson model of a package record. Keys starting with pk_ fill the id, name, title, type and
 * password. use_time and the test_ keys fill the usage and trial fields. A Batch object and a list
 * of FipsBean entries come from keys with the same names as their fields. Plain getters and
 * setters expose every field without checks.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDataBean extends Model {

    @SerializedName("pk_id")
    private int comboId;
    @SerializedName("pk_name")
    private String comboName;
    /**
     * The Java names differ from the JSON keys: pk_title fills userTime and use_time fills
     * userDay, so rely on the annotations when matching server data.
     */
    @SerializedName("pk_title")
    private String userTime;
    @SerializedName("use_time")
    private String userDay;
    @SerializedName("test_title")
    private String probationText;
    /**
     * An int field is 0 when its key is absent, while a String field stays null.
     */
    @SerializedName("test_time")
    private int probationTime;
    @SerializedName("pk_test")
    private int probationType;
    @SerializedName("pk_type")
    private int comboType;
    @SerializedName("pk_pwd")
    private String comboPassword;
    private Batch batch;
    private List<FipsBean> fips;

    public Batch getBatch() {
        return batch;
    }

    public int getComboId() {
        return comboId;
    }

    public String getComboName() {
        return comboName;
    }

    public String getComboPassword() {
        return comboPassword;
    }

    public int getComboType() {
        return comboType;
    }

    public List<FipsBean> getFips() {
        return fips;
    }

    public String getProbationText() {
        return probationText;
    }

    public int getProbationTime() {
        return probationTime;
    }

    public int getProbationType() {
        return probationType;
    }

    public String getUserDay() {
        return userDay;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public void setComboPassword(String comboPassword) {
        this.comboPassword = comboPassword;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public void setFips(List<FipsBean> fips) {
        this.fips = fips;
    }

    public void setProbationText(String probationText) {
        this.probationText = probationText;
    }

    public void setProbationTime(int probationTime) {
        this.probationTime = probationTime;
    }

    public void setProbationType(int probationType) {
        this.probationType = probationType;
    }

    public void setUserDay(String userDay) {
        this.userDay = userDay;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    /**
     * Prints only comboId, comboName, userTime, comboPassword, comboType and fips. userTime is
     * printed without quotes, unlike the other strings.
     */
    @Override
    public String toString() {
        return "UserDataBean{" +
                "comboId=" + comboId +
                ", comboName='" + comboName + '\'' +
                ", userTime=" + userTime +
                ", comboPassword='" + comboPassword + '\'' +
                ", comboType=" + comboType +
                ", fips=" + fips +
                '}';
    }
}

/*
 * Holds server-supplied app settings and texts that Gson fills from JSON. Every field is a String
 * with a plain getter and setter, so values are passed on exactly as received. Most JSON keys
 * match the field names. Four upper-case keys are mapped onto fields with @SerializedName. In the
 * code shown, RechargeActivity reads only logoutBtn, comparing it against two fixed strings to
 * show or hide its logout button.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

/***
 * 关于我们
 */
public class AboutUs extends Model {
    /**
     * A field whose key is missing from the JSON stays null, and its getter returns null.
     */
    private String contactUs;
    private String aboutUs;
    private String renewal;
    private String advertising;
    private String ecoTime;
    private String ecoContext;
    private String restrictedProfiles;
    /**
     * Gson maps the JSON key LXWM to this field; the three annotated fields below do the same for
     * CDXS, DQXS and GYWM.
     */
    @SerializedName("LXWM")
    private String Lxwm;
    @SerializedName("CDXS")
    private String Cdxs;
    @SerializedName("DQXS")
    private String Dqxs;
    @SerializedName("GYWM")
    private String Gywm;
    /**
     * RechargeActivity reads this field: one exact value shows the logout button, another hides
     * it, and anything else changes nothing.
     */
    private String logoutBtn;
    private String userHead;
    private String registerBtn;
    private String registerText;
    /**
     * Held as text and not as a boolean, so any caller must compare strings.
     */
    private String isForceUrl;

    public String getAboutUs() {
        return aboutUs;
    }

    public String getAdvertising() {
        return advertising;
    }

    public String getCdxs() {
        return Cdxs;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getDqxs() {
        return Dqxs;
    }

    public String getEcoContext() {
        return ecoContext;
    }

    public String getEcoTime() {
        return ecoTime;
    }

    public String getGywm() {
        return Gywm;
    }

    public String getIsForceUrl() {
        return isForceUrl;
    }

    public String getLogoutBtn() {
        return logoutBtn;
    }

    public String getLxwm() {
        return Lxwm;
    }

    public String getRegisterBtn() {
        return registerBtn;
    }

    public String getRegisterText() {
        return registerText;
    }

    public String getRenewal() {
        return renewal;
    }

    public String getRestrictedProfiles() {
        return restrictedProfiles;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public void setAdvertising(String advertising) {
        this.advertising = advertising;
    }

    public void setCdxs(String cdxs) {
        Cdxs = cdxs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setDqxs(String dqxs) {
        Dqxs = dqxs;
    }

    public void setEcoContext(String ecoContext) {
        this.ecoContext = ecoContext;
    }

    public void setEcoTime(String ecoTime) {
        this.ecoTime = ecoTime;
    }

    public void setGywm(String gywm) {
        Gywm = gywm;
    }

    public void setIsForceUrl(String isForceUrl) {
        this.isForceUrl = isForceUrl;
    }

    public void setLogoutBtn(String logoutBtn) {
        this.logoutBtn = logoutBtn;
    }

    public void setLxwm(String lxwm) {
        Lxwm = lxwm;
    }

    public void setRegisterBtn(String registerBtn) {
        this.registerBtn = registerBtn;
    }

    public void setRegisterText(String registerText) {
        this.registerText = registerText;
    }

    public void setRenewal(String renewal) {
        this.renewal = renewal;
    }

    public void setRestrictedProfiles(String restrictedProfiles) {
        this.restrictedProfiles = restrictedProfiles;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    /**
     * Prints only the first eleven fields; logoutBtn, userHead, registerBtn, registerText and
     * isForceUrl are left out.
     */
    @Override
    public String toString() {
        return "AboutUs{" +
                "contactUs='" + contactUs + '\'' +
                ", aboutUs='" + aboutUs + '\'' +
                ", renewal='" + renewal + '\'' +
                ", advertising='" + advertising + '\'' +
                ", ecoTime='" + ecoTime + '\'' +
                ", ecoContext='" + ecoContext + '\'' +
                ", restrictedProfiles='" + restrictedProfiles + '\'' +
                ", Lxwm='" + Lxwm + '\'' +
                ", Cdxs='" + Cdxs + '\'' +
                ", Dqxs='" + Dqxs + '\'' +
                ", Gywm='" + Gywm + '\'' +
                '}';
    }
}

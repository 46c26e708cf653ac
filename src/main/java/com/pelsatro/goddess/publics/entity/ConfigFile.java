/*
 * Holds server configuration values: API endpoints, a public key, an HMAC key, an app id, an app
 * hash and version, and a list of APK entries. Three fields carry Gson SerializedName names, so
 * the JSON keys publicKey, host and appid fill publicKey, hostApi and guid.
 */
package com.pelsatro.goddess.publics.entity;

import com.google.gson.annotations.SerializedName;

import lib.common.base.entity.BaseEntity;

import java.util.Arrays;

/**
 * describe : 保存 服务器信息
 */

public class ConfigFile extends BaseEntity {

    private String cacheFile;

    @SerializedName("publicKey")
    private String publicKey;
    /**
     * The JSON key is host, while the field and its accessors use hostApi.
     */
    @SerializedName("host")
    private String hostApi;
    /**
     * The JSON key appid fills the field named guid.
     */
    @SerializedName("appid")
    private String guid;

    /**
     * Fields without an annotation are matched through Gson's field naming, which by default is
     * the field name itself.
     */
    private String vodApi;
    private String vodApiStandby;
    private String catchUpApi;
    private String picApi;
    /**
     * hmacKey, appHash, appVersion and apkList have getters but no setters, so only
     * deserialization or reflection fills them.
     */
    private String hmacKey;
    private String appHash;
    private String appVersion;
    private String[] apkList;

    public void setCacheFile(String cacheFile) {
        this.cacheFile = cacheFile;
    }

    public void setCatchUpApi(String catchUpApi) {
        this.catchUpApi = catchUpApi;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHostApi(String hostApi) {
        this.hostApi = hostApi;
    }

    public String getCacheFile() {
        return cacheFile;
    }


    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setVodApi(String vodApi) {
        this.vodApi = vodApi;
    }

    public String getHmacKey() {
        return hmacKey;
    }

    public String getHostApi() {
        return hostApi;
    }

    public String getPicApi() {
        return picApi;
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public String toString() {
        // Prints every field, including publicKey and hmacKey. The labels hostapi and GUID differ
        // from the field names, and Arrays.toString prints null when apkList is missing.
        return "ConfigFile{" +
                "cacheFile='" + cacheFile + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", hostapi='" + hostApi + '\'' +
                ", vodApi='" + vodApi + '\'' +
                ", vodApiStandby='" + vodApiStandby + '\'' +
                ", catchUpApi='" + catchUpApi + '\'' +
                ", picApi='" + picApi + '\'' +
                ", GUID='" + guid + '\'' +
                ", hmacKey='" + hmacKey + '\'' +
                ", appHash='" + appHash + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", apkList=" + Arrays.toString(apkList) +
                '}';
    }

    /**
     * Returns the array itself, so any changes a caller makes show up in this object.
     */
    public String[] getApkList() {
        return apkList;
    }

    public String getAppHash() {
        return appHash;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setPicApi(String picApi) {
        this.picApi = picApi;
    }

    public String getCatchUpApi() {
        return catchUpApi;
    }

    public String getGuid() {
        return guid;
    }




}

/*
 * Gson model of a channel's play info; the address sits in the nested Info object, which may be
 * null.
 */
package com.pelsatro.goddess.live.bean;

/**
 * Answer of v210/live/info: code and the channel's play info (its address).
 */
public class ChannelInfo extends Model {

    private String code;
    private Info info;

    public String getCode() {
        return code;
    }

    public Info getInfo() {
        return info;
    }

    @Override
    public String toString() {
        // A missing Info prints address='null' instead of throwing.
        return "ChannelInfo{code='" + code + "', address='" + (info == null ? null : info.address) + "'}";
    }

    public static class Info extends Model {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}

/*
 * Category entity with a numeric code, a title, a description and a url, plus a list of
 * ChannelList groups, each of which holds NetworkInfo2 entries. All fields are plain read-write
 * values.
 */
package com.pelsatro.goddess.publics.entity;

import lib.common.base.entity.BaseEntity;

import java.util.List;

/**
 * describe : 频道 目录信息
 */
public class ChannelCategory extends BaseEntity {

    private int code;
    private String title;
    private String description;
    private String url;
    /**
     * Stored and returned as the same list reference, and null until set.
     */
    private List<ChannelList> groups;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ChannelList> getGroups() {
        return groups;
    }

    public void setGroups(List<ChannelList> groups) {
        this.groups = groups;
    }
}

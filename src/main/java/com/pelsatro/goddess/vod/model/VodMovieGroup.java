/*
 * A VOD category as a Serializable bean: a type, a sort value, a group name and three further name
 * strings, a string array, an image string, and two int ids for a colour and a drawable.
 * groupSort, strings and image have getters only, while the colour and drawable ids have setters
 * for code to assign.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * A VOD category: its names, sort, search keys ("strings") and the icon and colour it is shown with.
 */
public class VodMovieGroup implements Serializable {

    private String type;
    /**
     * An int, so it reads 0 when never filled.
     */
    private int groupSort;
    private String groupName;
    private String groupNcn;
    private String groupNtw;
    private String groupNen;
    /**
     * getStrings returns the array itself, so a caller that changes an element changes it in this
     * object too.
     */
    private String[] strings;
    private String image;
    private int colorId;
    private int drawableId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGroupSort() {
        return groupSort;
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

    public String[] getStrings() {
        return strings;
    }

    public String getImage() {
        return image;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    @Override
    public String toString() {
        return "VodMovieGroup{groupName='" + groupName + "', groupSort=" + groupSort + ", type='" + type + "'}";
    }
}

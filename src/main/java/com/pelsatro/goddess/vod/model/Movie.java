/*
 * A movie or series entry held as primitive and String fields with plain accessors, so it
 * serializes with no further work and can be carried inside a History. setImageUrl is an alias
 * that writes picPath, so getPicPath returns whichever of the two setters ran last.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * A film or series of the VOD lists; kept in the saved movie list and in the watch history.
 */
public class Movie implements Serializable {

    private int id;
    /**
     * eId is a String kept alongside the int id; neither is derived from the other here.
     */
    private String eId;
    private String name;
    private String picPath;
    private String videoUrl;
    private String host;
    private String grade;
    private String tvNumber;
    private String type;
    private boolean newest;
    private String dateTime;
    private int page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEId() {
        return eId;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Writes the same field as setPicPath: after setPicPath("a") then setImageUrl("b"), getPicPath
     * returns "b".
     */
    public void setImageUrl(String imageUrl) {
        this.picPath = imageUrl;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * newest has no setter here, so it stays false unless set outside these accessors.
     */
    public boolean isNewest() {
        return newest;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "Movie{id=" + id + ", eId='" + eId + "', name='" + name + "'}";
    }
}

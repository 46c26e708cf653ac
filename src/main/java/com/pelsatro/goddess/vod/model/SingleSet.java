/*
 * A playable item as a flat bean: an episode or link with id, name, title and film id, or a replay
 * programme with start and end values, channel id, name and URL, an address and a socket string.
 * Most fields have only getters; time, channelName, channelUrl, socket and figuer also have
 * setters.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * An episode, link or replay programme: what the player plays.
 */
public class SingleSet implements Serializable {

    private int id;
    private String name;
    private String title;
    private String filmId;
    private int replay;
    /**
     * start and end are separate from startTime and endTime; all four are kept as raw strings, and
     * nothing here parses or orders them.
     */
    private String start;
    private String end;
    private String startTime;
    private String endTime;
    private String time;
    private int channelId;
    private String channelName;
    private String channelUrl;
    private String address;
    private String socket;
    private int figuer;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getFilmId() {
        return filmId;
    }

    public int getReplay() {
        return replay;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getSocket() {
        return socket;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public int getFiguer() {
        return figuer;
    }

    public void setFiguer(int figuer) {
        this.figuer = figuer;
    }

    @Override
    public String toString() {
        // Prints id, name, title and filmId only, so replay entries that differ by channel or
        // times can log alike.
        return "SingleSet{id=" + id + ", name='" + name + "', title='" + title + "', filmId='" + filmId + "'}";
    }
}

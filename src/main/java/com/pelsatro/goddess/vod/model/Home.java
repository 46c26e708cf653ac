package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * An entry of a VOD home screen: name, type, url and the icon and colour it is shown with.
 */
public class Home implements Serializable {

    private int id;
    private String name;
    private String type;
    private String url;
    private int colorId;
    private int drawahleId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setDrawahleId(int drawahleId) {
        this.drawahleId = drawahleId;
    }
}

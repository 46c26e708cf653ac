package com.pelsatro.goddess.live.bean;

/**
 * An image of the image list XML (ImageListParser): name, time, image and url.
 */
public class Image {

    private String name;
    private String time;
    private String image;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.pelsatro.goddess.live.bean;

/**
 * An entry of the settings menu: id, icon and name.
 */
public class Setting {

    private int id;
    private int image;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    // 图标资源 id，以文字交给 ViewHolder.hideLabel
    public String getImage() {
        return String.valueOf(image);
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.pelsatro.goddess.vod.model;

/**
 * A block of episode numbers ("setion") of a series and its count.
 */
public class PlayeList {

    private int count;
    private String setion;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSetion() {
        return setion;
    }

    public void setSetion(String setion) {
        this.setion = setion;
    }
}

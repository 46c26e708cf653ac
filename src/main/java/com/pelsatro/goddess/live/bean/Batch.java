package com.pelsatro.goddess.live.bean;

/**
 * The batch a user belongs to.
 */
public class Batch extends Model {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

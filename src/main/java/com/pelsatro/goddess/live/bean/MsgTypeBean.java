package com.pelsatro.goddess.live.bean;

/**
 * One pushed message: its type and text.
 */
public class MsgTypeBean extends Model {

    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}

package com.pelsatro.goddess.live.bean;

import java.util.List;

/**
 * Push answer: code and the list of messages ("msglits").
 */
public class PushBean extends Model {

    private int code;
    private List<MsgTypeBean> msglits;

    public int getCode() {
        return code;
    }

    public List<MsgTypeBean> getMsglits() {
        return msglits;
    }

    @Override
    public String toString() {
        return "PushBean{code=" + code + ", msglits=" + msglits + '}';
    }
}

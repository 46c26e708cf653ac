package com.pelsatro.goddess.live.bean;

/**
 * EPG answer: code and the channel's EpgListBean ("list").
 */
public class EpgBean extends Model {

    private int code;
    private EpgListBean list;

    public int getCode() {
        return code;
    }

    public EpgListBean getList() {
        return list;
    }
}

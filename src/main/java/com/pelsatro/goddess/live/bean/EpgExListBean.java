package com.pelsatro.goddess.live.bean;

/**
 * The programme now on a channel ("epg").
 */
public class EpgExListBean extends Model {

    private EpgDataBean epg;

    public EpgDataBean getEpg() {
        return epg;
    }
}

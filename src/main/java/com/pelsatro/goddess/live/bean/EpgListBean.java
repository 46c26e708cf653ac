/*
 * Holds a channel's EPG together with its play type; it has no setters.
 */
package com.pelsatro.goddess.live.bean;

import java.util.List;

/**
 * A channel's EPG with its play type, film id and p2p address.
 */
public class EpgListBean extends Model {

    private int type;
    private String filmid;
    private String p2p;
    private List<EpgDataBean> epg;

    public EpgListBean(int type, String address, List<EpgDataBean> epg) {
        this.type = type;
        // The single address fills both filmid and p2p, so for an instance built here the two
        // getters return the same value.
        this.filmid = address;
        this.p2p = address;
        this.epg = epg;
    }

    public int getType() {
        return type;
    }

    public String getFilmid() {
        return filmid;
    }

    public String getP2p() {
        return p2p;
    }

    public List<EpgDataBean> getEpg() {
        return epg;
    }
}

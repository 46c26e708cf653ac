package com.pelsatro.goddess.live.bean;

import java.util.List;

/**
 * EPG answer of v210/live/epg: code and the programmes ("epgLists").
 */
public class Epg extends Model {

    private String code;
    private List<EpgList> epgLists;

    public String getCode() {
        return code;
    }

    public List<EpgList> getEpgLists() {
        return epgLists;
    }
}

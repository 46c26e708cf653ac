package com.pelsatro.goddess.live.bean;

/**
 * One programme of the EPG answer Epg: name, start and end time.
 */
public class EpgList extends Model {

    private String name;
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

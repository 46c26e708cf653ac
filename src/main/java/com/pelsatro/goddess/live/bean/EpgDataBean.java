package com.pelsatro.goddess.live.bean;

/**
 * One programme of a channel's EPG: name, start and end time.
 */
public class EpgDataBean extends Model {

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

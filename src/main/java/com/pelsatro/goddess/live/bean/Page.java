/*
 * Serializable record of where a channel sits on screen, filled field by field through setters and
 * kept with its Channel. All seven ints read 0 until set.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Where a channel stands in the lists on screen (page, position, group, column); built with setters.
 */
public class Page implements Serializable {

    private int page;
    private int position;
    private int groupPosition;
    private int groupId;
    private int columnArraryId;
    private int columnid;
    /**
     * number can be set and appears in toString but has no getter.
     */
    private int number;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getColumnArraryId() {
        return columnArraryId;
    }

    public void setColumnArraryId(int columnArraryId) {
        this.columnArraryId = columnArraryId;
    }

    public int getColumnid() {
        return columnid;
    }

    public void setColumnid(int columnid) {
        this.columnid = columnid;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "Page{page=" + page + ", position=" + position + ", groupPosition=" + groupPosition
                + ", groupId=" + groupId + ", columnArraryId=" + columnArraryId + ", columnid=" + columnid
                + ", number=" + number + '}';
    }
}

package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * The watch history as LocalDataStore stores it (JSON).
 */
public class HistoryImpl {

    private List<History> historyList;

    public List<History> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
    }
}

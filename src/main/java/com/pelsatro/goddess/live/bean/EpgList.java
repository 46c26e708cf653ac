package com.pelsatro.goddess.live.bean;

/**
 * One programme of the EPG answer Epg: name, start and end time.
 */
public class EpgList extends EpgDataBean {
}

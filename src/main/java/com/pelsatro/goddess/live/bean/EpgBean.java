package com.pelsatro.goddess.live.bean;

import com.pelsatro.goddess.publics.utils.CommonUtils;

import java.util.ArrayList;

/**
 * EPG answer: code and the channel's EpgListBean ("list").
 */
public class EpgBean extends Model {

    private int code;
    private EpgListBean list;

    /**
     * A channel's live/info and live/epg answers as one: an address that is a URL plays directly (type 1),
     * any other is a film id for the P2P engine (type 0), as PlayerExoView.checkAuthAndPlay tells them apart.
     */
    public EpgBean(ChannelInfo info, Epg epg) {
        code = "2000".equals(info.getCode()) && "2000".equals(epg.getCode()) ? 2000 : 0;
        String address = info.getInfo() == null ? null : info.getInfo().getAddress();
        list = new EpgListBean(CommonUtils.isValidUrl(address) ? 1 : 0, address,
                epg.getEpgLists() == null ? null : new ArrayList<EpgDataBean>(epg.getEpgLists()));
    }

    public int getCode() {
        return code;
    }

    public EpgListBean getList() {
        return list;
    }
}

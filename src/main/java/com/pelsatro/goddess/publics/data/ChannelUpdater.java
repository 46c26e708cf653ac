/*
 * Shared updater that first delivers any cached GroudBean and then starts a fetch through
 * ChannelStore. When the cache has a channel list, the caller hears only the cached value, and the
 * fetched result is saved and announced by broadcast instead. Otherwise the caller receives the
 * fetched result or error.
 */
package com.pelsatro.goddess.publics.data;

import app.net.ErrorMapper.ApiException;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.DataResponse;

/**
 * Implementing ChannelCallbacks only brings the nested Callback2 into scope by its simple name.
 */
public class ChannelUpdater  implements ChannelCallbacks {

    private static ChannelUpdater instance;

    public static ChannelUpdater getInstance() {
        if (instance == null) {
            instance = new ChannelUpdater();
        }
        return instance;
    }

    /**
     * Set to true once a cached list is delivered and never reset, so every later update call also
     * fetches in broadcast mode.
     */
    boolean hasCache = false;
    public GroudBean getCachedGroudBean() {
        return  ChannelStore.getInstance(TVApplication.getInstance()).loadGroudBean();
    }
    public void update(DataResponse dataResponse,int pageNum,  Callback2<GroudBean> cb) {

        GroudBean grouds= ChannelStore.getInstance(TVApplication.getInstance()).loadGroudBean();
        if (grouds.getChannelGroudList()!=null){
            cb.onNext(grouds);
            hasCache=true;
        }
        Logger.debug("启动更新---------------"+hasCache);

        ChannelStore.getInstance(TVApplication.getInstance())
                .fetchUpdate(dataResponse,hasCache,pageNum,new Callback2<GroudBean>() {
                    @Override
                    public void onNext(GroudBean video) {
                        cb.onNext(video);
                    }


                    @Override
                    public void onError(ApiException e) {
                        cb.onError(e);
                    }
                });
    }

    public void skipUpdate(DataResponse dataResponse,int pageNum, Callback2<GroudBean> cb) {
        // 不做任何处理
    }

}

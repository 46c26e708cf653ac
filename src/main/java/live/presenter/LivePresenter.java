/*
 * Presenter between a LiveView and channel data. Construction null-checks both collaborators and
 * registers itself with the view through setPresenter. loadEpg zips channel info and EPG into one
 * EpgBean, and loadGroup fetches groups either through the ChannelUpdater or directly through
 * ChannelApi, chosen by package name. Results and errors reach the view only while isActive is
 * true.
 */
package live.presenter;

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;

import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.data.ChannelCallbacks;
import com.pelsatro.goddess.publics.data.ChannelUpdater;
import com.pelsatro.goddess.publics.entity.DataResponse;

import app.common.util.log.Logger;

import com.google.common.base.Preconditions;

import rx.Observable;

public class LivePresenter extends TimeProvider implements GroupLoader {

    private LiveView view;
    // 频道数据提供者
    private ChannelUpdater repository;

    public LivePresenter(ChannelUpdater repository, LiveView view) {
        // Preconditions.checkNotNull throws NullPointerException with the given message when an
        // argument is null.
        this.repository = Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(view, "liveView null");

        // The view receives the presenter during construction, before any load call.
        this.view.setPresenter(this);
    }

    @Override
    public void loadEpg(DataResponse response, int id) {
        // 频道的播放地址(live/info)和节目单(live/epg)，商品编号为当前套餐
        int goodsId = TVApplication.getComboId();
        // Both requests use the current combo id, and zip emits one EpgBean only after each source
        // has emitted. An error from either request goes to handleError.
        Observable.zip(ChannelApi.fetchChannelInfo(response, id, goodsId), ChannelApi.fetchEpg(response, id, goodsId),
                EpgBean::new).subscribe(new NetworkSubscriber<EpgBean>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                LivePresenter.this.handleError(e);
            }

            @Override
            public void onNext(EpgBean data) {
                if (!view.isActive()) {
                    return;
                }
                view.showEpg(data);
            }
        });
    }

    @Override
    public void loadGroup(DataResponse response, int type) {
        // The two package names listed here fetch groups directly with signed parameters; every
        // other package goes through ChannelUpdater.update.
        if (!("com.pelsatro.mainfunbox".equals(TVApplication.getInstance().getPackageName()) || "com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName()))) {
            repository.update(response, type, new ChannelCallbacks.Callback2() {
                @Override
                public void onError(ErrorMapper.ApiException e) {
                    handleError(e);
                }

                @Override
                public void onNext(Object data) {
                    if (!view.isActive()) return;
                    view.showGroup((GroudBean) data);
                }
            });
        } else {
            ChannelApi.fetchGroupsAsync(response, type, new NetworkSubscriber<GroudBean>() {
                @Override
                public void handleError(ErrorMapper.ApiException e) {
                    LivePresenter.this.handleError(e);
                }

                @Override
                public void onNext(GroudBean conchGroup) {
                    if (!LivePresenter.this.view.isActive()) return;
                    LivePresenter.this.view.showGroup(conchGroup);
                }
            });
        }
    }

    @Override
    public GroudBean getGroup() {
        // Reads the updater's cache and makes no request.
        return repository.getCachedGroudBean();
    }

    /**
     * Dropped when the view is inactive; otherwise shown as code and message joined by a colon,
     * e.g. 401 and "expired" give "401:expired".
     */
    private void handleError(ErrorMapper.ApiException e) {
        int code = e.code;
        if (!view.isActive())
            return;
        Logger.info("====状态码====" + code);
        view.showError(code + ":" + e.message);
    }

}

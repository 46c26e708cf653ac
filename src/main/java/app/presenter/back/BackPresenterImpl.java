/*
 * Presenter that sends each load call to BackApi and hands the result to BackView on the main
 * thread. Every success and error callback first checks view.isActive(), so nothing reaches a view
 * that is no longer active. Construction registers this presenter with the view, so the view can
 * call back into it.
 */
package app.presenter.back;

import app.common.util.log.Logger;
import app.model.back.BackGroup;
import app.net.ErrorMapper;
import app.net.NetworkSubscriber;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.data.ChannelUpdater;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.google.common.base.Preconditions;

public class BackPresenterImpl extends TimeProvider implements BackPresenter {
    private BackView view;

    public BackPresenterImpl(ChannelUpdater channelRepository, BackView view) {
        // Both arguments must be non-null; checkNotNull throws NullPointerException carrying the
        // given message otherwise.
        ChannelUpdater repository = Preconditions.checkNotNull(channelRepository, "conchRepository null");
        this.view = Preconditions.checkNotNull(view, "backView null");
        // Links the view to this presenter before any load call can run.
        view.setPresenter(this);
    }

    @Override
    public void loadBackGroup(DataResponse mainResponse, int selectTag) {
        BackApi.requestBackGroup(mainResponse, selectTag, new NetworkSubscriber<BackGroup>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                BackPresenterImpl.this.handleError(e);
            }

            @Override
            public void onNext(BackGroup info) {
                // The response may arrive after the screen stops being active; it is then dropped.
                if (!view.isActive()) {
                    return;
                }
                view.showBackGroup(info);
            }
        });
    }

    @Override
    public void loadConchGroup(DataResponse mainResponse, int selectTag) {
        BackApi.requestConchGroup(mainResponse, selectTag, new NetworkSubscriber<ConchGroup>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                BackPresenterImpl.this.handleError(e);
            }

            @Override
            public void onNext(ConchGroup info) {
                if (!view.isActive()) {
                    return;
                }
                view.showConchGroup(info);
            }
        });
    }

    /**
     * Delegates unchanged to TimeProvider.
     */
    @Override
    public void requestTime(final TimeListener callback) {
        super.requestTime(callback);
    }

    @Override
    public void loadBackDay(DataResponse mainResponse, int selectTag, int index) {
        // The result is a BackGroup shown through the same showBackGroup as loadBackGroup.
        BackApi.requestBackDay(mainResponse, selectTag,index, new NetworkSubscriber<BackGroup>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                BackPresenterImpl.this.handleError(e);
            }

            @Override
            public void onNext(BackGroup info) {
                if (!view.isActive()) {
                    return;
                }
                view.showBackGroup(info);
            }
        });
    }

    /**
     * Shared error path for all three loads.
     */
    private void handleError(ErrorMapper.ApiException e) {
        final int code = e.code;
        // The error is neither logged nor shown when the view is inactive.
        if (!view.isActive()) {
            return;
        }
        Logger.log("====状态码===="+code);
        // Example: code 404 with message "not found" shows "404:not found".
        view.showError(code + ":" + e.message);
    }
}

/*
 * Fetches gather names and recommended movies for GatherView through VodRepository. Both loads
 * pass an anonymous NetworkSubscriber: onNext shows the result only while view.isActive is true,
 * and handleError forwards to the private handleError, which applies the same check before logging
 * and showing the error. The view, set in the constructor before setPresenter, is the only state
 * and is read by every callback.
 */
package app.movie.presenter;

import app.net.ErrorMapper.ApiException;
import app.net.NetworkSubscriber;
import app.net.SubscriptionManager;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.data.ChannelUpdater;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;
import app.common.util.log.Logger;

public class GatherPresenterImpl extends TimeProvider implements GatherPresenter {
    private GatherView view;

    /**
     * repository is only null-checked and is not kept. The view is stored before setPresenter, so
     * callbacks triggered from setPresenter see it.
     */
    public GatherPresenterImpl(ChannelUpdater repository, GatherView vodView) {
        Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(vodView, "vodView null");
        vodView.setPresenter(this);
    }

    /**
     * Removes the subscriptions stored under "cancel" only when the view is inactive; that key is
     * used by all VodRepository request methods, not just this presenter's.
     */
    public void cancelIfInactive() {
        Logger.log(view.isActive() + "");
        if (!view.isActive()) {
            SubscriptionManager.getInstance().removeSubscription("cancel");
        }
    }

    @Override
    public void requestTime(TimeListener timeListener) {
        super.requestTime(timeListener);
    }

    @Override
    public void loadGatherNames(DataResponse dataResponse,String[] keyWord,int groupType) {
        VodRepository.loadGatherNames(dataResponse, keyWord, groupType, new NetworkSubscriber<GatherName>() {
            @Override
            public void handleError(ApiException e) {
                // The outer-class qualifier is needed; an unqualified call here would resolve to
                // this anonymous handleError and recurse.
                GatherPresenterImpl.this.handleError(e);

            }

            @Override
            public void onNext(GatherName gatherName) {
                if (!view.isActive()) return;
                view.showGatherNames(gatherName);
            }
        });
    }

    @Override
    public void loadRecommend(DataResponse dataResponse, String articleType, int start, int limit, int order) {
        VodRepository.loadRecommend(dataResponse, articleType, start, limit, order, new NetworkSubscriber<RecMovie>() {
            @Override
            public void handleError(ApiException e) {
                GatherPresenterImpl.this.handleError(e);

            }

            @Override
            public void onNext(RecMovie recommend) {
                if (!view.isActive()) return;
                view.showRecommend(recommend);
            }
        });
    }

    /**
     * Shows code, a colon, then the message, so code 404 with "not found" appears as "404:not
     * found".
     */
    private void handleError(ApiException e) {
        int code = e.code;
        if (!view.isActive()) return;
        Logger.log("====状态码===="+code+e.message);
        view.showError(code + ":" + e.message);
    }
}

/*
 * Loads a package's video groups and recommended movies for VodGroupView through VodRepository.
 * Each load passes an anonymous NetworkSubscriber whose onNext shows the result only while
 * view.isActive is true. Errors go to the private handleError, which checks the same flag before
 * logging and showing "code:message". The recommendation error path first calls hideLoading
 * without that check, so the loading state is cleared even when the message is suppressed.
 */
package app.movie.presenter;

import app.net.ErrorMapper.ApiException;
import app.net.NetworkSubscriber;
import app.net.SubscriptionManager;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.data.ChannelUpdater;
import com.pelsatro.goddess.publics.db.AppDatabaseProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.google.common.base.Preconditions;
import app.common.util.log.Logger;

public class VodGroupPresenterImpl extends TimeProvider implements VodGroupPresenter {
    private VodGroupView view;

    /**
     * repository is only null-checked and not stored; the view is assigned before setPresenter, so
     * a view that calls back at once finds it set.
     */
    public VodGroupPresenterImpl(ChannelUpdater repository, VodGroupView vodView) {
        Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(vodView, "vodView null");
        vodView.setPresenter(this);
        AppDatabaseProvider.getInstance();
    }

    /**
     * Only an inactive view triggers removal, and the "cancel" key it removes is the one every
     * VodRepository request method registers under.
     */
    public void cancelIfInactive() {
        Logger.log(view.isActive() + "");
        if (!view.isActive()) {
            SubscriptionManager.getInstance().removeSubscription("cancel");
        }
    }

    @Override
    public void loadVodGroup(DataResponse dataResponse, int packageId) {
        VodRepository.loadVodGroup(dataResponse, packageId, new NetworkSubscriber<VodGroup>() {
            @Override
            public void handleError(ApiException e) {
                // This error path goes straight to handleError with no hideLoading call, unlike
                // the recommendation load below.
                VodGroupPresenterImpl.this.handleError(e);

            }

            @Override
            public void onNext(VodGroup vodGroup) {
                if (!view.isActive()) return;
                view.showVodGroup(vodGroup);
            }
        });
    }

    @Override
    public void requestTime(TimeListener timeListener) {
        super.requestTime(timeListener);
    }

    @Override
    public void loadRecommend(DataResponse dataResponse, String articleType, int start, int limit, int order) {
        VodRepository.loadRecommend(dataResponse, articleType, start, limit, order, new NetworkSubscriber<RecMovie>() {
            @Override
            public void handleError(ApiException e) {
                view.hideLoading();
                VodGroupPresenterImpl.this.handleError(e);

            }

            @Override
            public void onNext(RecMovie recMovie) {
                if (!view.isActive()) return;
                view.showRecommend(recMovie);
            }
        });
    }

    /**
     * Code 404 with "missing" reaches an active view as "404:missing".
     */
    private void handleError(ApiException e) {
        int code = e.code;
        if (!view.isActive()) return;
        Logger.log("====状态码===="+code+e.message);
        view.showError(code + ":" + e.message);
    }
}

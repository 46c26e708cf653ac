/*
 * Backs the recommendation screen with three independent loads, movie details, recommended movies
 * and gather names, each sent through VodRepository with its own anonymous NetworkSubscriber. The
 * requests run separately, so their replies may arrive in any order; each onNext checks
 * view.isActive and then calls the matching show method on RecommendView. All three error paths
 * share the private handleError, so the view sees one "code:message" format whichever load failed.
 * The view, set in the constructor before setPresenter, is the only state.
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
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;
import app.common.util.log.Logger;

public class RecommendPresenterImpl extends TimeProvider implements RecommendPresenter {
    private RecommendView view;

    /**
     * repository is only null-checked and is not kept. The view is stored before setPresenter hands it
     * this presenter.
     */
    public RecommendPresenterImpl(ChannelUpdater repository, RecommendView vodView) {
        Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(vodView, "vodView null");
        vodView.setPresenter(this);
    }

    /**
     * Acts only for an inactive view; it removes the "cancel" entry that all three loads here, and
     * every other VodRepository request method, register under.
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
                // Qualified so it reaches the outer handleError; unqualified it would call this
                // anonymous method recursively.
                RecommendPresenterImpl.this.handleError(e);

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
                RecommendPresenterImpl.this.handleError(e);

            }

            @Override
            public void onNext(RecMovie recommend) {
                if (!view.isActive()) return;
                view.showRecommend(recommend);
            }
        });
    }

    @Override
    public void loadMovieInfo(DataResponse dataResponse, String videoId) {
        VodRepository.loadMovieInfo(dataResponse, videoId, new NetworkSubscriber<MovieInfo>() {
            @Override
            public void handleError(ApiException e) {
                RecommendPresenterImpl.this.handleError(e);
            }

            @Override
            public void onNext(MovieInfo movieInfo) {
                if (!view.isActive()) return;
                view.showMovieInfo(movieInfo);
            }
        });
    }

    /**
     * An inactive view gets no log and no message; otherwise code 503 with "busy" is shown as
     * "503:busy".
     */
    private void handleError(ApiException e) {
        int code = e.code;
        if (!view.isActive()) return;
        Logger.log("====状态码===="+code+e.message);
        view.showError(code + ":" + e.message);
    }
}

/*
 * Loads one video's details through VodRepository and shows them in MovieInfoView. The anonymous
 * NetworkSubscriber drops the result when view.isActive is false and sends failures to the private
 * handleError, which checks the same flag before logging and showing "code:message".
 * cancelIfInactive removes what is registered under "cancel", a key every VodRepository request
 * method uses.
 */
package app.movie.presenter;

import app.net.ErrorMapper.ApiException;
import app.net.NetworkSubscriber;
import app.net.SubscriptionManager;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.data.ChannelUpdater;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.google.common.base.Preconditions;
import app.common.util.log.Logger;

public class MovieInfoPresenterImpl extends TimeProvider implements MovieInfoPresenter {
    private MovieInfoView view;

    /**
     * repository is only null-checked and is not kept. The view is stored before setPresenter hands it
     * this presenter.
     */
    public MovieInfoPresenterImpl(ChannelUpdater repository, MovieInfoView vodView) {
        Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(vodView, "vodView null");
        vodView.setPresenter(this);
    }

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
    public void loadMovieInfo(DataResponse dataResponse, String videoId) {
        VodRepository.loadMovieInfo(dataResponse, videoId, new NetworkSubscriber<MovieInfo>() {
            @Override
            public void handleError(ApiException e) {
                // Must be qualified: unqualified, handleError(e) would bind to this anonymous
                // method and call itself.
                MovieInfoPresenterImpl.this.handleError(e);

            }

            @Override
            public void onNext(MovieInfo vod) {
                if (!view.isActive()) return;
                view.showMovieInfo(vod);
            }
        });
    }

    private void handleError(ApiException e) {
        int code = e.code;
        // An inactive view gets neither a log line nor a message; otherwise code 401 with
        // "expired" shows as "401:expired".
        if (!view.isActive()) return;
        Logger.log("====状态码===="+code+e.message);
        view.showError(code + ":" + e.message);
    }
}

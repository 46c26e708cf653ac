/*
 * Receives movie details, recommendations and gather names from RecommendPresenterImpl; every
 * delivery and error message there checks isActive first, so returning false drops late replies.
 */
package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.ResultCallback;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;

public interface RecommendView extends ResultCallback<RecommendPresenter> {
    void showMovieInfo(MovieInfo vod);

    void showRecommend(RecMovie recommend);

    void showGatherNames(GatherName gatherName);

    boolean isActive();

    void showError(String errorMsg);
}

package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.ResultCallback;
import com.pelsatro.goddess.vod.model.MovieInfo;

/**
 * The view for one video's details. The presenter reaches it through setPresenter.
 */
public interface MovieInfoView extends ResultCallback<MovieInfoPresenter> {
    void showMovieInfo(MovieInfo vod);

    /**
     * While this returns false, the presenter shows neither details nor errors.
     */
    boolean isActive();

    void showError(String errorMsg);
}

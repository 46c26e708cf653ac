package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.ResultCallback;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.RecMovie;

/**
 * The view side of the filter screen. It receives its presenter through setPresenter while the
 * presenter is being constructed.
 */
public interface FiltrateListView extends ResultCallback<FiltrateListPresenter> {
    void showFiltrate(Filtrate filtrate);

    void showMovies(RecMovie recMovies);

    /**
     * The presenter checks this before every show call. Returning false drops both results and
     * errors.
     */
    boolean isActive();

    /**
     * Receives the error code, a colon and the message, e.g. code 404 with "Not Found" gives
     * "404:Not Found".
     */
    void showError(String errorMsg);
}

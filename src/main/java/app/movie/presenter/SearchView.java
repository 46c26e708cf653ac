package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.ResultCallback;
import com.pelsatro.goddess.vod.model.RecMovie;

/**
 * The view for search results. The presenter reaches it through setPresenter.
 */
public interface SearchView extends ResultCallback<SearchPresenter> {
    void showSearchResults(RecMovie recMovies);

    /**
     * While this returns false, results and errors are not delivered.
     */
    boolean isActive();

    void showError(String errorMsg);
}

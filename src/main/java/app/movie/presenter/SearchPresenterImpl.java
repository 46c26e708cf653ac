/*
 * Connects a search view to the VOD repository. The constructor checks both arguments and
 * registers itself as the view's presenter. searchVod forwards the query with a subscriber that
 * reports back, and destroy drops the pending request once the view is gone. Every update first
 * checks isActive, so results that arrive after the view closes are ignored.
 */
package app.movie.presenter;

import app.net.ErrorMapper.ApiException;
import app.net.NetworkSubscriber;
import app.net.SubscriptionManager;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.data.ChannelUpdater;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;

/**
 * The presenter for a keyword search. Results and errors reach the view only while it is active.
 */
public class SearchPresenterImpl extends TimeProvider implements SearchPresenter {
    private SearchView view;

    public SearchPresenterImpl(ChannelUpdater repository, SearchView searchView) {
        Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(searchView, "searchView null");
        searchView.setPresenter(this);
    }

    @Override
    public void searchVod(DataResponse dataResponse, String[] keyWord, String content, int start, int limit, int order) {
        VodRepository.searchVod(dataResponse, keyWord, content, start, limit, order, new NetworkSubscriber<RecMovie>() {
            @Override
            public void handleError(ApiException e) {
                // Errors reach the view as one string, the code then the message, e.g.
                // "500:timeout".
                if (view.isActive()) view.showError(e.code + ":" + e.message);
            }

            @Override
            public void onNext(RecMovie recMovie) {
                if (view.isActive()) view.showSearchResults(recMovie);
            }
        });
    }

    /**
     * Called when the view is destroyed: a search still running under "cancel" is dropped.
     */
    public void destroy() {
        if (!view.isActive()) {
            // Only the subscription under the key "cancel" is removed, and only when the view
            // already reports itself inactive.
            SubscriptionManager.getInstance().removeSubscription("cancel");
        }
    }
}

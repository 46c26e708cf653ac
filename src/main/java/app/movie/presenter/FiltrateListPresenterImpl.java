/*
 * Drives the filter screen by turning view requests into VodRepository calls and routing the
 * replies back to FiltrateListView. Each call passes an anonymous NetworkSubscriber whose onNext
 * hands the result to the view and whose handleError funnels into one private handleError. Both
 * paths first check view.isActive, so replies that land after the screen goes inactive are
 * dropped. The view field, set in the constructor, is the only state every callback reads.
 */
package app.movie.presenter;

import app.net.ErrorMapper.ApiException;
import app.net.NetworkSubscriber;
import app.net.SubscriptionManager;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.data.ChannelUpdater;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.google.common.base.Preconditions;
import app.common.util.log.Logger;

public class FiltrateListPresenterImpl extends TimeProvider implements FiltrateListPresenter {

    private FiltrateListView view;

    /**
     * repository is only null-checked and is not kept. setPresenter runs after the view field is set,
     * so the view never gets a presenter whose view is null.
     */
    public FiltrateListPresenterImpl(ChannelUpdater repository, FiltrateListView vodView) {
        Preconditions.checkNotNull(repository, "conchRepository null");
        this.view = Preconditions.checkNotNull(vodView, "vodView null");
        vodView.setPresenter(this);
    }

    /**
     * Does nothing while the view is active; the key "cancel" is not specific to this presenter,
     * since every VodRepository request method registers under it.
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
    public void searchByFiltrate(DataResponse dataResponse, String[] keyWord, FiltrateBean filtrateBean, int page, int pageSize, int order) {
        VodRepository.searchByFiltrate(dataResponse, keyWord, filtrateBean, page, pageSize, order, new NetworkSubscriber<RecMovie>() {
            @Override
            public void handleError(ApiException e) {
                // Qualified with the outer class: inside this anonymous subscriber an unqualified
                // handleError(e) would resolve to this very method and recurse.
                FiltrateListPresenterImpl.this.handleError(e);

            }

            @Override
            public void onNext(RecMovie recMovies) {
                if (!view.isActive()) return;
                view.showMovies(recMovies);
            }
        });
    }

    @Override
    public void loadFiltrate(DataResponse dataResponse) {
        VodRepository.loadFiltrate(dataResponse, new NetworkSubscriber<Filtrate>() {
            @Override
            public void handleError(ApiException e) {
                FiltrateListPresenterImpl.this.handleError(e);

            }

            @Override
            public void onNext(Filtrate filtrate) {
                if (!view.isActive()) return;
                view.showFiltrate(filtrate);
            }
        });
    }

    /**
     * For an inactive view nothing is logged or shown; otherwise code 500 with message "timeout"
     * reaches the view as "500:timeout".
     */
    private void handleError(ApiException e) {
        int code = e.code;
        if (!view.isActive()) return;
        Logger.log("====状态码===="+code+e.message);
        view.showError(code + ":" + e.message);
    }
}

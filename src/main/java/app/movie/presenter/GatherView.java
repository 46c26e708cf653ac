package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.ResultCallback;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;

/**
 * The view for gather names and recommendations. The presenter reaches it through setPresenter.
 */
public interface GatherView extends ResultCallback<GatherPresenter> {

    void showGatherNames(GatherName gatherName);
    void showRecommend(RecMovie recommend);

    /**
     * While this returns false, both show calls and showError are skipped.
     */
    boolean isActive();

    void showError(String errorMsg);
}

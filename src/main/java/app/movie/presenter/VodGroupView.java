/*
 * Receives package groups and recommendations from VodGroupPresenterImpl; hideLoading is called on
 * a recommendation error even when isActive is false.
 */
package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.ResultCallback;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;

public interface VodGroupView extends ResultCallback<VodGroupPresenter> {
    void showVodGroup(VodGroup vodGroup);

    void showRecommend(RecMovie articleList);

    void hideLoading();

    boolean isActive();

    void showError(String errorMsg);
}

/*
 * Contract for loading a package's video groups by packageId and paged recommendations, plus
 * TimeRequester's time requests.
 */
package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.TimeRequester;
import com.pelsatro.goddess.publics.entity.DataResponse;

public interface VodGroupPresenter extends TimeRequester {
    void loadVodGroup(DataResponse dataResponse, int packageId);

    void loadRecommend(DataResponse dataResponse, String articleType, int start, int limit, int order);
}

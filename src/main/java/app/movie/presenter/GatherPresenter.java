/*
 * Contract for loading gather names by keyword and group type, and paged recommendations, plus
 * TimeRequester's time requests.
 */
package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.TimeRequester;
import com.pelsatro.goddess.publics.entity.DataResponse;

public interface GatherPresenter extends TimeRequester {

    void loadGatherNames(DataResponse dataResponse,String[] keyWord,int groupType);

    void loadRecommend(DataResponse dataResponse, String articleType, int start, int limit, int order);
}

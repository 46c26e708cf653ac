/*
 * Contract combining the movie-details, recommendation and gather-name loads, each taking the
 * DataResponse whose data VodRepository passes to the parameter builders.
 */
package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.TimeRequester;
import com.pelsatro.goddess.publics.entity.DataResponse;

public interface RecommendPresenter extends TimeRequester {
    void loadMovieInfo(DataResponse dataResponse, String videoId);

    void loadRecommend(DataResponse dataResponse, String articleType, int start, int limit, int order);

    void loadGatherNames(DataResponse dataResponse,String[] keyWord,int groupType);
}

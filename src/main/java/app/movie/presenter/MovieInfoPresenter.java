/*
 * Contract for fetching one video's details by id, plus TimeRequester's time requests.
 */
package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.TimeRequester;
import com.pelsatro.goddess.publics.entity.DataResponse;

public interface MovieInfoPresenter extends TimeRequester {
    void loadMovieInfo(DataResponse dataResponse, String videoId);
}

/*
 * Contract for a paged VOD search by keywords and a content string, plus TimeRequester's time
 * requests.
 */
package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.TimeRequester;
import com.pelsatro.goddess.publics.entity.DataResponse;

public interface SearchPresenter extends TimeRequester {

    void searchVod(DataResponse dataResponse,String[] keyWord,String content, int start, int limit, int order);

}

/*
 * Contract LivePresenter fulfils: load groups or EPG for a response, return the cached group, and
 * request time.
 */
package live.presenter;

import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.callback.TimeRequester;
import com.pelsatro.goddess.publics.entity.DataResponse;

public interface GroupLoader extends TimeRequester {

    void loadGroup(DataResponse response, int type);

    void loadEpg(DataResponse response, int id);

    GroudBean getGroup();
}

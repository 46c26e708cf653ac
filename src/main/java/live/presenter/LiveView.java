package live.presenter;

import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.callback.ResultCallback;

/**
 * LivePresenter hands itself over through setPresenter and checks isActive before every show call.
 */
public interface LiveView extends ResultCallback<GroupLoader> {

    void showGroup(GroudBean group);

    boolean isActive();

    void showEpg(EpgBean epg);

    void showError(String error);
}

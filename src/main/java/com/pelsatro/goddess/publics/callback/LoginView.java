package com.pelsatro.goddess.publics.callback;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;

/**
 * The presenter is handed over through onResult while the presenter is being constructed.
 */
public interface LoginView extends ResultCallback<LoginPresenter> {
    void onCheckVersionResult(Datas presenter);

    void showError(String errorInfo);

    void showDatas(Datas user);

    void showUser(User user);

    void showActivateBean(ActivateBean user);

    /**
     * When false, results and errors from pending calls are dropped.
     */
    boolean isActive();

    void showActivateUser(ActivateUser user);

    void showParent(Parent user);

    void showPush(PushBean presenter);

    void showAboutUs(AboutUs user);

    void showParentDetail(Parent parent);
}

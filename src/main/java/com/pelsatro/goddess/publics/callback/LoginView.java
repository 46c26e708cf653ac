/*
 * Callbacks a login screen implements to receive each presenter reply, one method per result type,
 * plus showError for failures and isActive, which LoginPresenterImpl checks before every call into
 * the view so that an inactive screen receives nothing.
 */
package com.pelsatro.goddess.publics.callback;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;

/**
 * The presenter is handed over through setPresenter while the presenter is being constructed.
 */
public interface LoginView extends ResultCallback<LoginPresenter> {
    /**
     * Receives results from both fetchVersion and checkVersion in LoginPresenterImpl.
     */
    void onCheckVersionResult(Datas presenter);

    void showError(String errorInfo);

    void onKeyExchangeResult(Datas user);

    void onRegisterResult(User user);

    void onActivateResult(ActivateBean user);

    boolean isActive();

    void onActivateUserResult(ActivateUser user);

    void onBindResult(Parent user);

    void onPushResult(PushBean presenter);

    void onAboutUsResult(AboutUs user);

    void onLoginResult(Parent parent);
}

/*
 * Declares the callbacks that a view on the loading path receives, one method per kind of result.
 * Each method is handed a single bean, such as Datas, Parent, KeyBean, UserBean, GroudBean or
 * BackGroup. It extends BaseView and holds no state. The interface fixes no order among the calls,
 * so any sequence is up to whoever calls them.
 */
package com.pelsatro.goddess.live.view;

import app.model.back.BackGroup;

import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.KeyBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.base.BaseView;

public interface LoadView  extends BaseView {

    void onCheckVersionResult(Datas data);

    void onLoginResult(Parent parent);

    void onKeepResult(Parent parent);

    void onPublicKeyResult(KeyBean bean);

    void onKeyAgreeResult(Datas data);

    void onUserDataResult(UserBean bean);

    void onPushResult(PushBean push);

    void onChannelGroudResult(GroudBean groudBean);

    void onActivateResult(ActivateBean activateBean);

    void onBackResult(BackGroup backGroup);

    void onEpgResult(EpgBean epgBean);

  void onRechargedResult(Datas data);
}

/*
 * Holds the current user in a lazily created singleton and loads it through UserApi. loadUser
 * first obtains a time response through the inherited requestTime and passes it into getUserInfo,
 * while refreshUser calls getUserDatas directly. Both send success to onUserLoaded, which stores
 * the user and notifies the registered UserCallback once. Errors from both go to a debug-only log.
 * A callback has to be set with setCallback before a load finishes for it to be told.
 */
package com.pelsatro.goddess.publics.servers;

import androidx.annotation.NonNull;

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.UserApi;
import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;

public class UserManager extends TimeProvider {
    private static UserManager instance;

    private UserBean user = null;
    private UserCallback callback = null;

    private UserManager() {
    }

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void loadUser() {

        requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse response) {
                UserApi.getUserInfo(response,new NetworkSubscriber<UserBean>(){
                    @Override
                    public void handleError(ErrorMapper.ApiException e) {
                        logFailure(e.code+":"+e.message);
                    }

                    @Override
                    public void onNext(@NonNull UserBean userBean) {
                        onUserLoaded(userBean);
                    }
                });
            }
        });

    }

    public void refreshUser() {

        UserApi.getUserDatas(new NetworkSubscriber<UserBean>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                logFailure(e.code+":"+e.message);
            }

            @Override
            public void onNext(@NonNull UserBean user) {
                onUserLoaded(user);
            }
        });

    }

    public UserBean getUser() {
        return this.user;
    }

    private void onUserLoaded(UserBean user) {

        this.user = user;
        if (callback != null) {
            callback.onUserReady(user);
            // Clearing the callback after one notification gives each setCallback at most one
            // onUserReady; later loads only replace the stored user.
            callback = null;
        }
    }

    /**
     * Replaces the stored user without notifying any callback.
     */
    public void setUser(UserBean UserBean) {
        this.user = UserBean;
    }

    private void logFailure(String msg) {
        if (TVApplication.isDebug) {
            Logger.debug("获取用户数据失败=" + msg);
        }
    }

    /**
     * Returns this, so a caller can chain setCallback(...).loadUser().
     */
    public UserManager setCallback(UserCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface UserCallback {
        void onUserReady(UserBean userBean);
    }
}

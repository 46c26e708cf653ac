/*
 * Carries out the login screen's network requests. Each method passes its arguments to a UserApi
 * call with a NetworkSubscriber whose onNext hands the reply to the matching LoginView callback,
 * and whose handleError goes to the shared handleError that shows code and message. Every delivery
 * to the view is dropped once view.isActive() is false. Time handling spans two calls:
 * syncServerTime compares the device clock with the server and stores the outcome in the LocalTime
 * preference, which requestTime then reads to choose between the local clock and a server request.
 */
package com.pelsatro.goddess.publics.callback;

import app.net.ErrorMapper.ApiException;
import app.net.NetworkSubscriber;
import app.net.SubscriptionManager;
import app.net.UserApi;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;

public class LoginPresenterImpl implements LoginPresenter {
    /**
     * The only state; every callback checks isActive on it before touching the view, and the
     * constructor hands this presenter to it.
     */
    private final LoginView view;

    /**
     * The view is stored before setPresenter, so the view may use the presenter at once; a null view
     * throws NullPointerException with "loadView null".
     */
    public LoginPresenterImpl(LoginView presenter) {
        this.view = Preconditions.checkNotNull(presenter, "loadView null");
        presenter.setPresenter(this);
    }

    @Override
    public void syncServerTime() {
        //先标记为不使用本地时间，待与服务器时间比对
        helperSharedPreferences.putBoolean("LocalTime", false, TVApplication.getInstance());
        // Because the flag was cleared just above, any requestTime call made before this reply
        // lands asks the server rather than the local clock; if the request fails, the flag stays
        // false.
        UserApi.getServerTime(new NetworkSubscriber<DataResponse>() {
            // No isActive check here, so the preference is written even after the view has gone.
            @Override
            public void onNext(DataResponse result) {
                // The device clock in seconds, so the server data is read as seconds too.
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                if (result.getData() != null) {
                    // Positive means the device is ahead. For example, device 1100 and server 1000
                    // give 100, over 60, so LocalTime stays false; device 1000 and server 1030
                    // give -30, inside the window, so it becomes true. A difference of exactly 60
                    // or -60 counts as within. Data that is not a whole number makes Long.valueOf
                    // throw NumberFormatException.
                    long differTime = currentTimeStamp - Long.valueOf(result.getData());
                    Logger.c("时间：" + differTime + ",服务器:" + result.getData());
                    if (differTime > 60) { //本地时间比服务器快
                        helperSharedPreferences.putBoolean("LocalTime", false, TVApplication.getInstance());
                    } else if (differTime < -60) {//本地时间比服务器慢
                        helperSharedPreferences.putBoolean("LocalTime", false, TVApplication.getInstance());
                    } else {
                        helperSharedPreferences.putBoolean("LocalTime", true, TVApplication.getInstance());
                    }
                } else { //使用本地时间
                    helperSharedPreferences.putBoolean("LocalTime", true, TVApplication.getInstance());
                }

            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }

    @Override
    public void fetchVersion(DataResponse dataResponse) {
        // Same view callback as checkVersion, but no version, name or channel fields are sent.
        UserApi.checkVersion(dataResponse, new NetworkSubscriber<Datas>() {
            @Override
            public void onNext(Datas result) {
                if (!view.isActive()) {
                    return;
                }
                view.onCheckVersionResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }

    @Override
    public void requestTime(final TimeListener listener) {
        // Set by syncServerTime; when true, the listener is called synchronously with the local
        // time and no request is made.
        if (helperSharedPreferences.getBoolean("LocalTime", TVApplication.getInstance())) {
            Logger.c("取本地时间：");
            listener.onTime(DataResponse.localTime());
        } else {
            // If the view is inactive when the reply arrives, or the request fails, the listener
            // is never called; TimeProvider instead falls back to local time on failure.
            UserApi.getServerTime(new NetworkSubscriber<DataResponse>() {
                @Override
                public void onNext(DataResponse result) {
                    if (!view.isActive()) {
                        return;
                    }
                    Logger.c("取服务器时间：" + result);
                    listener.onTime(result);
                }

                @Override
                public void handleError(ApiException throwable) {
                    LoginPresenterImpl.this.handleError(throwable);
                }
            });
        }
    }

    @Override
    public void fetchAboutUs(DataResponse dataResponse, String token) {
        UserApi.getAboutUs(dataResponse, token, new NetworkSubscriber<AboutUs>() {
            @Override
            public void onNext(AboutUs result) {
                if (!view.isActive()) {
                    return;
                }
                view.onAboutUsResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }

    /**
     * Arguments go by position to UserApi.login; the reply goes to onLoginResult.
     */
    @Override
    public void fetchParentDetail(DataResponse studentID, String password, String grant, String token) {
        UserApi.login(studentID, password, grant, token, new NetworkSubscriber<Parent>() {
            @Override
            public void onNext(Parent result) {
                if (!view.isActive()) return;
                view.onLoginResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }

    /**
     * Goes through UserApi.bindDevice; the reply is shown through onBindResult.
     */
    @Override
    public void fetchParent(DataResponse dataResponse, String taskId, String keyID) {
        UserApi.bindDevice(dataResponse, taskId, keyID, new NetworkSubscriber<Parent>() {
            @Override
            public void onNext(Parent result) {
                if (!view.isActive()) return;
                view.onBindResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });


    }

    @Override
    public void fetchPush(DataResponse dataResponse) {
        UserApi.pushMessage(dataResponse, new NetworkSubscriber<PushBean>() {
            @Override
            public void onNext(PushBean result) {
                if (!view.isActive()) {
                    return;
                }
                view.onPushResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }

    @Override
    public void checkVersion(DataResponse dataResponse, String versionCode, String fileCodeName, String channel) {
        // Sends version code, file code name and channel; the reply shares onCheckVersionResult
        // with fetchVersion.
        UserApi.checkVersionWithParams(dataResponse, versionCode, fileCodeName, channel, new NetworkSubscriber<Datas>() {
            @Override
            public void onNext(Datas result) {
                if (!view.isActive()) {
                    return;
                }
                view.onCheckVersionResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }


    @Override
    public void verifyToken(DataResponse access, Datas datas, String appVersion) {
        // datas must be non-null, since its token and agreed values are read before the request is
        // made; a null throws NullPointerException here. The reply goes to onKeyExchangeResult.
        UserApi.keyAgree(access, datas.getToken(), datas.getAgreed(), appVersion, new NetworkSubscriber<Datas>() {
            @Override
            public void onNext(Datas result) {
                if (!view.isActive()) {
                    return;
                }
                view.onKeyExchangeResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }

    @Override
    public void login(DataResponse dataResponse, String userId, String password) {
        // userId and password go to UserApi.register, and the reply is delivered through
        // onRegisterResult.
        UserApi.register(dataResponse, userId, password, new NetworkSubscriber<User>() {
            @Override
            public void onNext(User result) {
                if (!view.isActive()) {
                    return;
                }

                // Logs the returned user ID before the view gets the User.
                Logger.c("" + result.getUserID());
                view.onRegisterResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }


    @Override
    public void activate(DataResponse dataResponse, String userName, String password, JsonArray arguments, boolean isOpen) {
        // arguments and isOpen are passed through to UserApi.activate; the ActivateUser reply goes
        // to onActivateUserResult.
        UserApi.activate(dataResponse, userName, password, arguments, isOpen, new NetworkSubscriber<ActivateUser>() {
            @Override
            public void onNext(ActivateUser result) {
                if (!view.isActive()) {
                    return;
                }
                view.onActivateUserResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }

    @Override
    public void activateDevice(DataResponse dataResponse, String productTypeNo, String keyID, String activateCode, String cpuID) {
        // Maps to UserApi.activateAccount, and its ActivateBean goes to onActivateResult, a
        // different callback from the onActivateUserResult used by activate.
        UserApi.activateAccount(dataResponse, productTypeNo, keyID, activateCode, cpuID, new NetworkSubscriber<ActivateBean>() {
            @Override
            public void onNext(ActivateBean result) {
                if (!view.isActive()) {
                    return;
                }
                view.onActivateResult(result);
            }

            @Override
            public void handleError(ApiException throwable) {
                LoginPresenterImpl.this.handleError(throwable);
            }
        });
    }

    /**
     * Shared failure path for every request. Nothing is shown to an inactive view; otherwise code
     * and message are joined with a colon, so code 401 with message "expired" is shown as
     * "401:expired".
     */
    private void handleError(ApiException throwable) {
        int errorCode = throwable.code;
        if (!view.isActive()) {
            return;
        }
        Logger.c("====状态码====" + errorCode);
        view.showError(errorCode + ":" + throwable.message);
    }

    /*** 关闭异步回调*/
    public void cancelLogin() {
        Logger.c("关闭Login" + view.isActive());
        // The subscription keyed "cancel" is removed only while the view is inactive; with an
        // active view the call only logs.
        if (!view.isActive()) {
            SubscriptionManager.getInstance().removeSubscription("cancel");
        }
    }


}

/*
 * Wraps the server's user and device endpoints as static calls. Each call builds form parameters,
 * sends them through a Retrofit interface and delivers the result to an RxJava 1 Observer supplied
 * by the caller. Most calls take a DataResponse obtained from getServerTime and feed its getData()
 * value into a parameter builder. recharge, unbindDevice, logout and getUserDatas fetch that
 * server time themselves through flatMap. Requests are subscribed on the io scheduler, except in
 * bindDevice, and most results are observed on the Android main thread. Most subscriptions are
 * registered under the key cancel in SubscriptionManager. getServerTime, keepAlive, unbindDevice
 * and logout do not register theirs, and fetchConfig leaves subscribing to the caller.
 */
package app.net;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ConfigFile;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.request.ActivateRequest;
import com.pelsatro.goddess.publics.request.ApkActivateRequest;
import com.pelsatro.goddess.publics.request.BindDeviceRequest;
import com.pelsatro.goddess.publics.request.ConfigRequest;
import com.pelsatro.goddess.publics.request.KeepAliveRequest;
import com.pelsatro.goddess.publics.request.KeyAgreeRequest;
import com.pelsatro.goddess.publics.request.LoginRequest;
import com.pelsatro.goddess.publics.request.PushParams;
import com.pelsatro.goddess.publics.request.RechargeParams;
import com.pelsatro.goddess.publics.request.RegisterParams;
import com.pelsatro.goddess.publics.request.ResponseParser;
import com.pelsatro.goddess.publics.request.SignedParams;
import com.pelsatro.goddess.publics.request.UnbindRequest;
import com.pelsatro.goddess.publics.request.UserDataParams;
import com.pelsatro.goddess.publics.request.VersionCheckRequest;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.tv.net.RequestSigner;
import app.common.util.log.Logger;

import rx.functions.Func1;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class UserApi extends RetrofitFactory {
    /**
     * Both services are created once, when the class loads, from the two RetrofitFactory builders.
     * UserService carries every endpoint used here except the one in fetchConfig, which is the
     * only user of ApiService.
     */
    protected static final UserService service = createBaseRetrofit().create(UserService.class);
    protected static final ApiService secondaryService = createRetrofit().create(ApiService.class);

    // 获取服务器时间
    public static void getServerTime(rx.Observer<DataResponse> result) {
        rx.Observable<DataResponse> observable = service.getTime();
        // Goes through execute, so the call gets RetryWithDelay(5) but its subscription is not
        // registered under cancel.
        execute(observable, result);
    }

    // 密钥交换
    public static void keyAgree(DataResponse time, String deviceType, String channelId, final String feature, rx.Observer<Datas> result) {
        rx.Subscription subscription;
        // A null feature selects the key-agree parameters without a key; otherwise the feature is
        // passed in. Apart from that, both branches run the same chain.
        if (feature == null) {
            SignedParams signedKeyAgreeParams = new SignedParams(KeyAgreeRequest.getKeyAgreeParams(deviceType, channelId, time.getData()));
            rx.Observable<Response<Parent>> observable = service.keyAgreeRequest(signedKeyAgreeParams.getParams());
            // retryWhen is attached directly to the request, so a failed key exchange is
            // resubscribed, and therefore sent again, under RetryWithDelay(1) rather than the 5
            // used by the other calls.
            subscription = observable.retryWhen(new RetryWithDelay(1))
                    .subscribeOn(rx.schedulers.Schedulers.io()).map(new ParentResponseFunc<Datas>() {
                    }).doOnNext(new rx.functions.Action1<Datas>() {
                        @Override
                        public void call(Datas datas) {
                            // This runs on the io thread before observeOn, so the token is already
                            // stored when the observer's onNext runs. A null token leaves the
                            // previously stored value in place.
                            Logger.info("保存comm_token");
                            if (datas.getCommToken() != null) {
                                helperSharedPreferences.putString("comm_token", datas.getCommToken(), TVApplication.getInstance());
                            }
                        }
                    }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result);
        } else {
            SignedParams signedKeyAgreeParams = new SignedParams(KeyAgreeRequest.getKeyAgreeParamsWithKey(deviceType, channelId, time.getData(), feature));
            rx.Observable<Response<Parent>> observable = service.keyAgreeRequest(signedKeyAgreeParams.getParams());
            subscription = observable.retryWhen(new RetryWithDelay(1))
                    .subscribeOn(rx.schedulers.Schedulers.io()).map(new ParentResponseFunc<Datas>() {
                    }).doOnNext(new rx.functions.Action1<Datas>() {
                        @Override
                        public void call(Datas datas) {
                            Logger.info("保存comm_token");
                            if (datas.getCommToken() != null) {
                                helperSharedPreferences.putString("comm_token", datas.getCommToken(), TVApplication.getInstance());
                            }
                        }
                    }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result);
        }
        // Every registered call in this class uses the same key, cancel.
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 设备注册
    public static void register(DataResponse time, final String deviceId, String channelId, rx.Observer<User> result) {
        SignedParams signedParams = new SignedParams(RegisterParams.buildRegisterParams(deviceId, channelId, time.getData()));
        rx.Observable<Response<Parent>> observable = service.registerRequest(signedParams.getParams());
        rx.Subscription subscription = observable
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<User>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 登录请求
    public static void login(DataResponse time, String channelId, String userId, String loginPwd, rx.Observer<Parent> result) {
        // The observer receives the raw Parent rather than parsed data, so it must check getCode
        // itself. In this class, 2000 is the code treated as success.
        SignedParams signedParams = new SignedParams(LoginRequest.getLoginParams(channelId, userId, loginPwd, time.getData()));
        rx.Observable<Response<Parent>> observable = service.loginRequest(signedParams.getParams());
        rx.Subscription subscription = observable
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(new rx.functions.Action1<Response<Parent>>() {
                    @Override
                    public void call(Response<Parent> r) {
                        // This side effect runs on the io thread before the body reaches the
                        // observer. The data is parsed before the code is checked. For code 4001
                        // with dataCode 7, the stat label is 4001,7, sent together with the HTTP
                        // status as text.
                        Parent body = r.body();
                        if (body == null) {
                            return;
                        }
                        Datas data = new ResponseParser<Datas>() {
                        }.parseResponse(body)
                                .getData();
                        if (body.getCode() == 2000) {
                            if (data != null) {
                                Logger.info("保存新comm_token、comm_str、feature");
                                helperSharedPreferences.putString("comm_str", data.getCommString(), TVApplication.getInstance());
                                // The token saved here comes from getToken, whereas keyAgree saves
                                // getCommToken.
                                helperSharedPreferences.putString("comm_token", data.getToken(), TVApplication.getInstance());
                                helperSharedPreferences.putString("feature", data.getFeature(), TVApplication.getInstance());
                            }
                        } else {
                            TVApplication.getInstance().onStatEventWithLabel(body.getCode() + "," + body.getDataCode(), r.code() + "", "");
                        }
                    }
                })
                .map(new Func1<Response<Parent>, Parent>() {
                    @Override
                    public Parent call(Response<Parent> responseParentResponse) {
                        // A missing body reaches the observer's onNext as null, which RxJava 1
                        // permits.
                        return responseParentResponse.body();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 版本检测
    public static void checkVersion(DataResponse time, rx.Observer<Datas> result) {
        SignedParams signedParams = new SignedParams(VersionCheckRequest.getVersionCheckParams(time.getData()));

        // There is no retryWhen here, so a failed version check goes straight to onError.
        // ParentResponseFunc receives true.
        rx.Subscription subscription = service.checkVer(signedParams.getParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<Datas>(true) {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 版本检测
    public static void checkVersionWithParams(DataResponse time, String deviceType, final String map, String version, rx.Observer<Datas> result) {
        VersionCheckRequest versionCheckRequest = new VersionCheckRequest();
        // Unlike checkVersion, the parameters come from a VersionCheckRequest instance, and map is
        // passed both into them and to ParentResponseFunc.
        SignedParams signedParams = new SignedParams(versionCheckRequest.getVersionCheckParamsWithKey(time.getData(), deviceType, map, version));

        rx.Subscription subscription = service.checkVer(signedParams.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<Datas>(true, map) {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 存活请求
    public static void keepAlive(DataResponse time, rx.Observer<Response<Parent>> result) {
        SignedParams signedParams = new SignedParams(KeepAliveRequest.getKeepAliveParams(time.getData()));

        rx.Observable<Response<Parent>> observable = service.keepAlive(signedParams.getParams());
        // There are no retries, no observeOn and no registration, so the observer receives the raw
        // Retrofit Response on the io thread.
        observable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(result);
    }

    // 推送请求
    public static void pushMessage(DataResponse time, rx.Observer<PushBean> result) {
        SignedParams signedParams = new SignedParams(PushParams.buildPushParams(time.getData()));

        // pushRequest returns the body type rather than Response, so Retrofit reports a non-2xx
        // status as an error, which retryWhen then sees. Each successful body is parsed and only
        // its PushBean data is emitted.
        rx.Subscription subscription = service.pushRequest(signedParams.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Parent, PushBean>() {
                    @Override
                    public PushBean call(Parent parent) {
                        return new ResponseParser<PushBean>() {
                        }.parseResponse(parent).getData();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 充值请求
    public static void recharge(final String id, final String type, rx.Observer<Parent> result) {
        // retryWhen sits before flatMap, so it retries only the time fetch. An error from the
        // recharge request itself goes to onError without a retry.
        rx.Subscription subscription = service.getTime()
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<DataResponse, rx.Observable<Response<Parent>>>() {
                    @Override
                    public rx.Observable<Response<Parent>> call(DataResponse time) {
                        // A fresh server time is fetched for each recharge, so callers do not pass
                        // a DataResponse.
                        SignedParams signedParams = new SignedParams(RechargeParams.buildRechargeParams(id, type, time.getData()));
                        return service.rechargeRequest(signedParams.getParams());
                    }
                })
                .map(new Func1<Response<Parent>, Parent>() {
                    @Override
                    public Parent call(Response<Parent> r) {
                        Parent body = r.body();
                        if (body != null) {
                            // Any code other than 2000 is reported with the code,dataCode label,
                            // while 2000 goes to onStatEvent. A null body is passed on to the
                            // observer as null.
                            if (body.getCode() != 2000) {
                                TVApplication.getInstance().onStatEventWithLabel(body.getCode() + "," + body.getDataCode(), r.code() + "", "");
                            } else {
                                TVApplication.getInstance().onStatEvent(body.getCode() + "", r.code() + "");
                            }
                            return body;
                        } else {
                            return null;
                        }
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 解绑设备
    public static void unbindDevice(rx.Observer<Parent> result) {
        rx.Observable<DataResponse> observable = service.getTime();
        observable.retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<DataResponse, rx.Observable<Response<Parent>>>() {
                    @Override
                    public rx.Observable<Response<Parent>> call(DataResponse dataResponse) {
                        // Unlike the other calls, these parameters are sent as built, without
                        // being wrapped in SignedParams.
                        return service.unbindDeviceRequest(UnbindRequest.getUnbindParams(dataResponse.getData()));
                    }
                })
                .map(new Func1<Response<Parent>, Parent>() {
                    @Override
                    public Parent call(Response<Parent> r) {
                        Parent body = r.body();
                        if (body != null) {
                            if (body.getCode() != 2000) {
                                TVApplication.getInstance().onStatEventWithLabel(body.getCode() + "," + body.getDataCode(), r.code() + "", "");
                            } else {
                                TVApplication.getInstance().onStatEvent(body.getCode() + "", r.code() + "");
                            }
                            return body;
                        }
                        return null;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result != null ? result : new rx.Observer<Parent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("unbindDevice error: " + e);
                    }

                    @Override
                    public void onNext(Parent parent) {
                    }
                });
    }

    // 绑定设备
    public static void bindDevice(DataResponse time, String deviceId, String channelId, rx.Observer<Parent> result) {
        SignedParams signedParams = new SignedParams(BindDeviceRequest.getBindDeviceParams(deviceId, channelId, time.getData()));
        // This chain has no subscribeOn, so it is subscribed on the thread that calls bindDevice.
        // Here retryWhen covers the bind request itself.
        rx.Subscription subscription = service.bindDeviceRequest(signedParams.getParams())
                .retryWhen(new RetryWithDelay(5))
                .map(new Func1<Response<Parent>, Parent>() {
                    @Override
                    public Parent call(Response<Parent> r) {
                        Parent body = r.body();
                        if (body != null) {
                            if (body.getCode() != 2000) {
                                TVApplication.getInstance().onStatEventWithLabel(body.getCode() + "," + body.getDataCode(), r.code() + "", "");
                            } else {
                                TVApplication.getInstance().onStatEvent(body.getCode() + "", r.code() + "");
                            }
                            return body;
                        } else {
                            return null;
                        }
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 激活设备
    public static void activate(DataResponse time, String channelId, String deviceType, JsonArray info, boolean special, rx.Observer<ActivateUser> result) {
        SignedParams signedParams = new SignedParams(ApkActivateRequest.getApkActivateParams(channelId, deviceType, info, time.getData(), special));
        rx.Subscription subscription;
        // When special is true the MActivate endpoint is used; when false, ZActivate. The flag is
        // also passed into the parameter builder, and both branches share the rest of the chain.
        if (special) {
            rx.Observable<Response<Parent>> observable = service.mActivate(signedParams.getParams());
            subscription = observable
                    .retryWhen(new RetryWithDelay(5))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .map(new ParentResponseFunc<ActivateUser>() {
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result);
        } else {
            Logger.info("这是专用");
            rx.Observable<Response<Parent>> observable = service.zActivate(signedParams.getParams());
            subscription = observable
                    .retryWhen(new RetryWithDelay(5))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .map(new ParentResponseFunc<ActivateUser>() {
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result);
        }
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 激活账号
    public static void activateAccount(DataResponse time, String first, String second, String third, String fourth, rx.Observer<ActivateBean> result) {
        SignedParams signedParams = new SignedParams(ActivateRequest.getActivateParams(first, second, third, fourth, time.getData()));
        rx.Subscription subscription = service.activateRequest(signedParams.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<ActivateBean>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 获取配置
    public static void getAboutUs(DataResponse time, String map, rx.Observer<AboutUs> result) {
        // Calls the GetConfig endpoint and maps its result into AboutUs.
        SignedParams signedParams = new SignedParams(ConfigRequest.getConfigParams(map, time.getData()));

        rx.Subscription subscription = service.getConfigRequest(signedParams.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<AboutUs>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 登出
    public static void logout() {
        rx.Observable<DataResponse> observable = service.getTime();
        observable.retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<DataResponse, rx.Observable<Response<Parent>>>() {
                    @Override
                    public rx.Observable<Response<Parent>> call(DataResponse time) {
                        // The parameters come from RequestSigner.buildSignedParams rather than
                        // SignedParams.
                        return service.logoutRequest(RequestSigner.buildSignedParams(time.getData()));
                    }
                })
                .subscribe(new rx.functions.Action1<Response<Parent>>() {
                    @Override
                    public void call(Response<Parent> r) {
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.info("logout error: " + e);
                    }
                });
    }

    /**
     * Hits the same endpoint as getUserInfo, but fetches the server time first, and retryWhen
     * covers only that time fetch.
     */
    public static void getUserDatas(rx.Observer<UserBean> result) {
        rx.Subscription subscription = service.getTime()
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<DataResponse, rx.Observable<Response<Parent>>>() {
                    @Override
                    public rx.Observable<Response<Parent>> call(DataResponse time) {
                        Logger.info("time=" + time);
                        SignedParams signedParams = new SignedParams(UserDataParams.buildUserDataParams(time.getData()));
                        return service.getUserDatasRequest(signedParams.getParams());
                    }
                })
                .map(new ParentResponseFunc<UserBean>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    /**
     * Uses the caller's DataResponse; here retryWhen covers the user-data request itself.
     */
    public static void getUserInfo(DataResponse time, rx.Observer<UserBean> result) {
        SignedParams signedParams = new SignedParams(UserDataParams.buildUserDataParams(time.getData()));
        rx.Subscription subscription = service.getUserDatasRequest(signedParams.getParams())
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new ParentResponseFunc<UserBean>() {
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    public static rx.Observable<ConfigFile> fetchConfig(String key) {
        rx.Observable<ConfigFile> observable = secondaryService.fetchUrl(key);
        // Returned unsubscribed. The request is subscribed on the io scheduler, and since there is
        // no observeOn, items reach the caller's subscriber on that thread unless the caller adds
        // one.
        return observable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static <T> void execute(rx.Observable<T> observable, rx.Observer<T> result) {
        // The request is subscribed on the io scheduler and results arrive on the Android main
        // thread. The subscription is neither returned nor registered, so callers cannot cancel
        // it.
        observable
                .retryWhen(new RetryWithDelay(5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    private interface UserService {
        /**
         * The request header max-age=0 asks any HTTP cache to revalidate with the server rather
         * than serve a stored copy, so each call gets a current time.
         */
        @GET("v100/com/GetTime")
        @Headers("Cache-Control: public,max-age=0")
        rx.Observable<DataResponse> getTime();

        @POST("v100/core/KeyAgree")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> keyAgreeRequest(@FieldMap Map<String, String> params);

        /**
         * Carries the same max-age=0 request header as getTime, so a cached login answer is
         * revalidated rather than reused.
         */
        @POST("v100/User/Login")
        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        rx.Observable<Response<Parent>> loginRequest(@FieldMap Map<String, String> params);

        @POST("v100/core/CheckVer")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> checkVer(@FieldMap Map<String, String> params);

        @POST("v100/core/keep")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> keepAlive(@FieldMap Map<String, String> params);

        @POST("v100/User/Reg")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> registerRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Out")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> logoutRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Recharge")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> rechargeRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/BindDevice")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> bindDeviceRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Push")
        @FormUrlEncoded
        rx.Observable<Parent> pushRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Activate")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> activateRequest(@FieldMap Map<String, String> params);

        @POST("v100/core/GetConfig")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> getConfigRequest(@FieldMap Map<String, String> params);

        @POST("v210/DeviceUntie/index")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> unbindDeviceRequest(@FieldMap Map<String, String> params);

        @POST("v200/User/GetUserDatas")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> getUserDatasRequest(@FieldMap Map<String, String> params);

        @POST("v200/User/MActivate")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> mActivate(@FieldMap Map<String, String> params);

        @POST("v200/User/ZActivate")
        @FormUrlEncoded
        rx.Observable<Response<Parent>> zActivate(@FieldMap Map<String, String> params);
    }
}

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
import common.log.Logger;

import h.m.o;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class UserApi extends RetrofitFactory {
    protected static final UserService service = createBaseRetrofit().create(UserService.class);
    protected static final ApiService secondaryService = createRetrofit().create(ApiService.class);

    // 获取服务器时间
    public static void getServerTime(h.d_2<DataResponse> result) {
        h.c_2<DataResponse> observable = service.getTime();
        execute(observable, result);
    }

    // 密钥交换
    public static void keyAgree(DataResponse time, String deviceType, String channelId, final String feature, h.d_2<Datas> result) {
        h.j subscription;
        if (feature == null) {
            SignedParams signedKeyAgreeParams = new SignedParams(KeyAgreeRequest.getKeyAgreeParams(deviceType, channelId, time.getData()));
            h.c_2<Response<Parent>> observable = service.keyAgreeRequest(signedKeyAgreeParams.getParams());
            subscription = observable.d(new RetryWithDelay(1))
                    .b(h.q.a_2.b()).b(new ParentResponseFunc<Datas>() {
                    }).a(new h.m.b_2<Datas>() {
                        @Override
                        public void call(Datas datas) {
                            Logger.info("保存comm_token");
                            if (datas.getCommToken() != null) {
                                helperSharedPreferences.putString("comm_token", datas.getCommToken(), TVApplication.getInstance());
                            }
                        }
                    }).a(h.k.b.a_2.a())
                    .a(result);
        } else {
            SignedParams signedKeyAgreeParams = new SignedParams(KeyAgreeRequest.getKeyAgreeParamsWithKey(deviceType, channelId, time.getData(), feature));
            h.c_2<Response<Parent>> observable = service.keyAgreeRequest(signedKeyAgreeParams.getParams());
            subscription = observable.d(new RetryWithDelay(1))
                    .b(h.q.a_2.b()).b(new ParentResponseFunc<Datas>() {
                    }).a(new h.m.b_2<Datas>() {
                        @Override
                        public void call(Datas datas) {
                            Logger.info("保存comm_token");
                            if (datas.getCommToken() != null) {
                                helperSharedPreferences.putString("comm_token", datas.getCommToken(), TVApplication.getInstance());
                            }
                        }
                    }).a(h.k.b.a_2.a())
                    .a(result);
        }
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 设备注册
    public static void register(DataResponse time, final String deviceId, String channelId, h.d_2<User> result) {
        SignedParams signedParams = new SignedParams(RegisterParams.buildRegisterParams(deviceId, channelId, time.getData()));
        h.c_2<Response<Parent>> observable = service.registerRequest(signedParams.getParams());
        h.j subscription = observable
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .b(new ParentResponseFunc<User>() {
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 登录请求
    public static void login(DataResponse time, String channelId, String userId, String loginPwd, h.d_2<Parent> result) {
        SignedParams signedParams = new SignedParams(LoginRequest.getLoginParams(channelId, userId, loginPwd, time.getData()));
        h.c_2<Response<Parent>> observable = service.loginRequest(signedParams.getParams());
        h.j subscription = observable
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .a(new h.m.b_2<Response<Parent>>() {
                    @Override
                    public void call(Response<Parent> r) {
                        Parent body = r.body();
                        if (body == null) {
                            return;
                        }
                        Datas data = new ResponseParser<Datas>() {
                        }.parse(body)
                                .getResult();
                        if (body.getCode() == 2000) {
                            if (data != null) {
                                Logger.info("保存新comm_token、comm_str、feature");
                                helperSharedPreferences.putString("comm_str", data.getCommString(), TVApplication.getInstance());
                                helperSharedPreferences.putString("comm_token", data.getToken(), TVApplication.getInstance());
                                helperSharedPreferences.putString("feature", data.getFeature(), TVApplication.getInstance());
                            }
                        } else {
                            TVApplication.getInstance().onStatEventWithLabel(body.getCode() + "," + body.getDataCode(), r.code() + "", "");
                        }
                    }
                })
                .b(new o<Response<Parent>, Parent>() {
                    @Override
                    public Parent call(Response<Parent> responseParentResponse) {
                        return responseParentResponse.body();
                    }
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 版本检测
    public static void checkVersion(DataResponse time, h.d_2<Datas> result) {
        SignedParams signedParams = new SignedParams(VersionCheckRequest.getVersionCheckParams(time.getData()));

        h.j subscription = service.checkVer(signedParams.getParams())
                .b(h.q.a_2.b())
                .b(new ParentResponseFunc<Datas>(true) {
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 版本检测
    public static void checkVersionWithParams(DataResponse time, String deviceType, final String map, String version, h.d_2<Datas> result) {
        VersionCheckRequest versionCheckRequest = new VersionCheckRequest();
        SignedParams signedParams = new SignedParams(versionCheckRequest.getVersionCheckParamsWithKey(time.getData(), deviceType, map, version));

        h.j subscription = service.checkVer(signedParams.getParams())
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .b(new ParentResponseFunc<Datas>(true, map) {
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 存活请求
    public static void keepAlive(DataResponse time, h.d_2<Response<Parent>> result) {
        SignedParams signedParams = new SignedParams(KeepAliveRequest.getKeepAliveParams(time.getData()));

        h.c_2<Response<Parent>> observable = service.keepAlive(signedParams.getParams());
        observable
                .b(h.q.a_2.b())
                .a(result);
    }

    // 推送请求
    public static void pushMessage(DataResponse time, h.d_2<PushBean> result) {
        SignedParams signedParams = new SignedParams(PushParams.buildPushParams(time.getData()));

        h.j subscription = service.pushRequest(signedParams.getParams())
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .b(new o<Parent, PushBean>() {
                    @Override
                    public PushBean call(Parent parent) {
                        return new ResponseParser<PushBean>() {
                        }.parse(parent).getResult();
                    }
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 充值请求
    public static void recharge(final String id, final String type, h.d_2<Parent> result) {
        h.j subscription = service.getTime()
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .a(new o<DataResponse, h.c_2<Response<Parent>>>() {
                    @Override
                    public h.c_2<Response<Parent>> call(DataResponse time) {
                        SignedParams signedParams = new SignedParams(RechargeParams.buildRechargeParams(id, type, time.getData()));
                        return service.rechargeRequest(signedParams.getParams());
                    }
                })
                .b(new o<Response<Parent>, Parent>() {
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
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 解绑设备
    public static void unbindDevice(h.d_2<Parent> result) {
        h.c_2<DataResponse> observable = service.getTime();
        observable.d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .a(new o<DataResponse, h.c_2<Response<Parent>>>() {
                    @Override
                    public h.c_2<Response<Parent>> call(DataResponse dataResponse) {
                        return service.unbindDeviceRequest(UnbindRequest.getUnbindParams(dataResponse.getData()));
                    }
                })
                .b(new o<Response<Parent>, Parent>() {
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
                .a(h.k.b.a_2.a())
                .a();
    }

    // 绑定设备
    public static void bindDevice(DataResponse time, String deviceId, String channelId, h.d_2<Parent> result) {
        SignedParams signedParams = new SignedParams(BindDeviceRequest.getBindDeviceParams(deviceId, channelId, time.getData()));
        h.j subscription = service.bindDeviceRequest(signedParams.getParams())
                .d(new RetryWithDelay(5))
                .b(new o<Response<Parent>, Parent>() {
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
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 激活设备
    public static void activate(DataResponse time, String channelId, String deviceType, JsonArray info, boolean special, h.d_2<ActivateUser> result) {
        SignedParams signedParams = new SignedParams(ApkActivateRequest.getApkActivateParams(channelId, deviceType, info, time.getData(), special));
        h.j subscription;
        if (special) {
            h.c_2<Response<Parent>> observable = service.mActivate(signedParams.getParams());
            subscription = observable
                    .d(new RetryWithDelay(5))
                    .b(h.q.a_2.b())
                    .b(new ParentResponseFunc<ActivateUser>() {
                    })
                    .a(h.k.b.a_2.a())
                    .a(result);
        } else {
            Logger.info("这是专用");
            h.c_2<Response<Parent>> observable = service.zActivate(signedParams.getParams());
            subscription = observable
                    .d(new RetryWithDelay(5))
                    .b(h.q.a_2.b())
                    .b(new ParentResponseFunc<ActivateUser>() {
                    })
                    .a(h.k.b.a_2.a())
                    .a(result);
        }
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 激活账号
    public static void activateAccount(DataResponse time, String first, String second, String third, String fourth, h.d_2<ActivateBean> result) {
        SignedParams signedParams = new SignedParams(ActivateRequest.getActivateParams(first, second, third, fourth, time.getData()));
        h.j subscription = service.activateRequest(signedParams.getParams())
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .b(new ParentResponseFunc<ActivateBean>() {
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 获取配置
    public static void getAboutUs(DataResponse time, String map, h.d_2<AboutUs> result) {
        SignedParams signedParams = new SignedParams(ConfigRequest.getConfigParams(map, time.getData()));

        h.j subscription = service.getConfigRequest(signedParams.getParams())
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .b(new ParentResponseFunc<AboutUs>() {
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    // 登出
    public static void logout() {
        h.c_2<DataResponse> observable = service.getTime();
        observable.d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .a(new o<DataResponse, h.c_2<Response<Parent>>>() {
                    @Override
                    public h.c_2<Response<Parent>> call(DataResponse time) {
                        return service.logoutRequest(RequestSigner.buildSignedParams(time.getData()));
                    }
                })
                .a();
    }

    public static void getUserDatas(h.d_2<UserBean> result) {
        h.j subscription = service.getTime()
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .a(new o<DataResponse, h.c_2<Response<Parent>>>() {
                    @Override
                    public h.c_2<Response<Parent>> call(DataResponse time) {
                        Logger.info("time=" + time);
                        SignedParams signedParams = new SignedParams(UserDataParams.buildUserDataParams(time.getData()));
                        return service.getUserDatasRequest(signedParams.getParams());
                    }
                })
                .b(new ParentResponseFunc<UserBean>() {
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    public static void getUserInfo(DataResponse time, h.d_2<UserBean> result) {
        SignedParams signedParams = new SignedParams(UserDataParams.buildUserDataParams(time.getData()));
        h.j subscription = service.getUserDatasRequest(signedParams.getParams())
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .b(new ParentResponseFunc<UserBean>() {
                })
                .a(h.k.b.a_2.a())
                .a(result);
        SubscriptionManager.getInstance().addSubscription("cancel", subscription);
    }

    public static h.c_2<ConfigFile> fetchConfig(String key) {
        h.c_2<ConfigFile> observable = secondaryService.fetchUrl(key);
        return observable
                .b(h.q.a_2.b())
                .b(h.k.b.a_2.a());
    }

    public static <T> void execute(h.c_2<T> observable, h.d_2<T> result) {
        observable
                .d(new RetryWithDelay(5))
                .b(h.q.a_2.b())
                .b(h.q.a_2.c())
                .a(h.k.b.a_2.a())
                .a(result);
    }

    private interface UserService {
        @GET("v100/com/GetTime")
        @Headers("Cache-Control: public,max-age=0")
        h.c_2<DataResponse> getTime();

        @POST("v100/core/KeyAgree")
        @FormUrlEncoded
        h.c_2<Response<Parent>> keyAgreeRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Login")
        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        h.c_2<Response<Parent>> loginRequest(@FieldMap Map<String, String> params);

        @POST("v100/core/CheckVer")
        @FormUrlEncoded
        h.c_2<Response<Parent>> checkVer(@FieldMap Map<String, String> params);

        @POST("v100/core/keep")
        @FormUrlEncoded
        h.c_2<Response<Parent>> keepAlive(@FieldMap Map<String, String> params);

        @POST("v100/User/Reg")
        @FormUrlEncoded
        h.c_2<Response<Parent>> registerRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Out")
        @FormUrlEncoded
        h.c_2<Response<Parent>> logoutRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Recharge")
        @FormUrlEncoded
        h.c_2<Response<Parent>> rechargeRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/BindDevice")
        @FormUrlEncoded
        h.c_2<Response<Parent>> bindDeviceRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Push")
        @FormUrlEncoded
        h.c_2<Parent> pushRequest(@FieldMap Map<String, String> params);

        @POST("v100/User/Activate")
        @FormUrlEncoded
        h.c_2<Response<Parent>> activateRequest(@FieldMap Map<String, String> params);

        @POST("v100/core/GetConfig")
        @FormUrlEncoded
        h.c_2<Response<Parent>> getConfigRequest(@FieldMap Map<String, String> params);

        @POST("v210/DeviceUntie/index")
        @FormUrlEncoded
        h.c_2<Response<Parent>> unbindDeviceRequest(@FieldMap Map<String, String> params);

        @POST("v200/User/GetUserDatas")
        @FormUrlEncoded
        h.c_2<Response<Parent>> getUserDatasRequest(@FieldMap Map<String, String> params);

        @POST("v200/User/MActivate")
        @FormUrlEncoded
        h.c_2<Response<Parent>> mActivate(@FieldMap Map<String, String> params);

        @POST("v200/User/ZActivate")
        @FormUrlEncoded
        h.c_2<Response<Parent>> zActivate(@FieldMap Map<String, String> params);
    }
}

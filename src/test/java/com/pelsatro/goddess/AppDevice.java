package com.pelsatro.goddess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import app.common.util.CryptoUtil;
import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.tv.net.VerifyCodeFetcher;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.callback.LoginPresenter;
import com.pelsatro.goddess.publics.callback.LoginPresenterImpl;
import com.pelsatro.goddess.publics.callback.LoginView;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.servers.UserManager;
import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;
import stubs.server.MockServer;

/**
 * One box running the launcher's sign-in: drives LoginPresenterImpl with the arguments HSLoginActivity passes and
 * records each answer the presenter hands its LoginView. Each box has its own MAC, as separate devices do.
 */
final class AppDevice implements LoginView {
    final Context context;
    final MockServer server;
    private LoginPresenter presenter;
    private Datas serverDatas;
    private Object answer;

    AppDevice(Context context) {
        this.context = context;
        server = TestBackend.pointApp(context);
        ThreadLocalRandom r = ThreadLocalRandom.current();
        AppStorage.saveConf(String.format("02:fc:%02x:%02x:%02x:%02x", r.nextInt(256), r.nextInt(256), r.nextInt(256), r.nextInt(256)));
        LaunchApp.prepareDevice((Application) context.getApplicationContext()); // a box has a home launcher, which LoginRequest names
        new LoginPresenterImpl(this);
    }

    /** The splash: time, CheckVer, key agreement with a new comm_str (as requestRsaKey), GetConfig. */
    AboutUs connect() {
        presenter.fetchVersion(time());
        serverDatas = await(Datas.class);
        helperSharedPreferences.a("comm_str", CryptoUtil.randomString(24), context);
        presenter.verifyToken(time(), serverDatas, null);
        await(Datas.class);
        presenter.fetchAboutUs(time(), serverDatas.getToken());
        return await(AboutUs.class);
    }

    /** The activate form's captcha image (GetVerify); the code it shows is read off the server's hook. */
    String captcha() throws IOException {
        byte[] png = new VerifyCodeFetcher().fetchVerifyCode(serverDatas.getToken(), time().getData());
        if (png.length < 8 || png[1] != 'P') throw new AssertionError("no captcha image");
        return server.lastCaptcha();
    }

    User register(String code) {
        presenter.login(time(), serverDatas.getToken(), code);
        return await(User.class);
    }

    ActivateBean activate(String user, String password, String code) {
        presenter.activateDevice(time(), serverDatas.getToken(), user, password, code);
        return await(ActivateBean.class);
    }

    /** Login; code 4060 binds this box with the answer's bind_str and logs in again, as the launcher does. */
    Parent login(String user, String password) {
        presenter.fetchParentDetail(time(), serverDatas.getToken(), user, password);
        Parent p = await(Parent.class);
        if (p.getCode() == 4060) {
            presenter.fetchParent(time(), p.getDataCode(), serverDatas.getToken());
            Parent bound = await(Parent.class);
            if (bound.getCode() != 2000) return bound;
            presenter.fetchParentDetail(time(), serverDatas.getToken(), user, password);
            p = await(Parent.class);
        }
        return p;
    }

    /** GetUserDatas through UserManager, as fetchUserData does after a login. */
    UserBean loadUser() {
        UserManager.getInstance().setCallback(user -> answer = user).loadUser();
        return await(UserBean.class);
    }

    DataResponse time() {
        presenter.requestTime(t -> answer = t);
        return await(DataResponse.class);
    }

    /** A subscriber for the app's own calls that records what arrives. */
    <T> NetworkSubscriber<T> answer() {
        return new NetworkSubscriber<T>() {
            @Override
            public void onNext(T t) {
                answer = t;
            }

            @Override
            public void handleError(ErrorMapper.ApiException e) {
                showError(e.code + ":" + e.message);
            }
        };
    }

    /** Runs the main looper (where the Rx answers arrive) until an answer comes, for at most eight seconds. */
    <T> T await(Class<T> type) {
        for (int i = 0; i < 320 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answer == null) sleep();
        }
        Object a = answer;
        answer = null;
        if (!type.isInstance(a)) throw new AssertionError("expected " + type.getSimpleName() + " but got " + a);
        return type.cast(a);
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void showError(String errorInfo) {
        answer = "error " + errorInfo;
    }

    @Override
    public void onCheckVersionResult(Datas datas) {
        answer = datas;
    }

    @Override
    public void onKeyExchangeResult(Datas datas) {
        answer = datas;
    }

    @Override
    public void onAboutUsResult(AboutUs aboutUs) {
        answer = aboutUs;
    }

    @Override
    public void onRegisterResult(User user) {
        answer = user;
    }

    @Override
    public void onActivateResult(ActivateBean bean) {
        answer = bean;
    }

    @Override
    public void onActivateUserResult(ActivateUser user) {
        answer = user;
    }

    @Override
    public void onLoginResult(Parent parent) {
        answer = parent;
    }

    @Override
    public void onBindResult(Parent parent) {
        answer = parent;
    }

    @Override
    public void onPushResult(PushBean bean) {
        answer = bean;
    }
}

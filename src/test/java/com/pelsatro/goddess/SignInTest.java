/*
 * Checks the launcher's sign-in calls against the test server. Each test builds a fresh AppDevice,
 * whose connect step must run before a login or registration can be read. That step is the key
 * exchange plus config. A successful login opens the session that later calls such as loadUser and
 * recharge run in. Refusals are checked as the app's code and message joined into one string.
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.net.UserApi;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's sign-in through LoginPresenterImpl and UserApi against the server; refusals in the app's codes. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Rebuilt before every test, so no session carries over between tests.
     */
    private AppDevice device;

    @Before
    public void setUp() {
        device = new AppDevice(RuntimeEnvironment.getApplication());
    }

    private String newAccount(String password) {
        // The nanoTime suffix keeps each test's account name unique on the shared server.
        String user = "u" + System.nanoTime();
        device.server.addAccount(user, password);
        return user;
    }

    @Test
    public void registersThenLogsInWithTheAgreedKeys() throws Exception {
        AboutUs about = device.connect(); // GetConfig answers under the key agreed with KeyAgree
        assertEquals("客服邮箱 service@example.com", about.getContactUs());
        // A fresh captcha is fetched first and handed to the register call.
        User user = device.register(device.captcha());
        // No data code is expected on the user that registration returns.
        assertNull(user.getDataCode());

        // Logs in with the name and password the server generated at registration.
        Parent login = device.login(user.getUserID(), user.getPassword());
        assertEquals(2000, login.getCode());
        UserBean data = device.loadUser(); // GetUserDatas signed with the session Login handed out
        assertEquals("1303", data.getDataCode()); // a new account holds no package
    }

    @Test
    public void wrongPasswordIsRefused() {
        String user = newAccount("right-pass");
        device.connect();
        Parent login = device.login(user, "wrong-pass");
        // Joining code and message lets one assert check both.
        assertEquals("6006 用户密码错误", login.getDataCode() + " " + login.getMsg());
    }

    @Test
    public void activationCodeIsRefused() throws Exception {
        device.connect();
        // This account was never added to the server.
        ActivateBean bean = device.activate("someone", "secret", device.captcha());
        assertEquals("9004", bean.getDataCode());
    }

    @Test
    public void rechargeAnswersUnpaid() {
        String user = newAccount("right-pass");
        device.connect();
        assertEquals(2000, device.login(user, "right-pass").getCode());
        // Sent only after the login succeeds; the answer comes back through the callback and is
        // read by await.
        UserApi.recharge("1234567890", "654321", device.<Parent>answer());
        Parent p = device.await(Parent.class);
        assertEquals("1402 充值数据不存在", p.getDataCode() + " " + p.getMsg());
    }
}

// Stand-in for the app's backend (which cannot be had): sign-in as the app's UserApi, request classes and
// HSLoginActivity expect it. Accounts, devices and sessions are kept in memory; activation codes are always
// refused, recharge answers unpaid, and only MockServer.grantPackage (or grantTrial) gives an account a package.
package stubs.server;

import static stubs.server.MockServer.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.MockServer.Refused;
import stubs.server.MockServer.Req;
import stubs.server.MockServer.Res;

final class SignIn {
    static final class Account {
        final String user;
        final String pwd;
        final String alias;
        final Set<String> macs = ConcurrentHashMap.newKeySet();
        final Map<Integer, Long> packages = new ConcurrentHashMap<>(); // package id -> expiry (ms)
        final Map<Integer, Integer> trials = new ConcurrentHashMap<>(); // package id -> trial time (s)

        Account(String user, String pwd, String alias) {
            this.user = user;
            this.pwd = pwd;
            this.alias = alias;
        }
    }

    /** A device as the version check saw it: its token (Datas.token), agreement string and MAC. */
    static final class Device {
        final String token, agreed, mac;
        volatile String captcha, bindStr;
        volatile Account bindFor;
        volatile Session key; // the session of the last key agreement

        Device(String token, String agreed, String mac) {
            this.token = token;
            this.agreed = agreed;
            this.mac = mac;
        }
    }

    /** comm_token / comm_str pair; after login it also has an account and a feature. */
    static final class Session {
        final String commToken, commStr, feature;
        final Device device;
        final Account account;

        Session(String commToken, String commStr, String feature, Device device, Account account) {
            this.commToken = commToken;
            this.commStr = commStr;
            this.feature = feature;
            this.device = device;
            this.account = account;
        }
    }

    /** GetConfig is signed over /v100/Core/GetConfig while Retrofit posts to /v100/core/GetConfig. */
    private static final Map<String, String> SIGN_PATHS = Map.of("/v100/core/getconfig", "/v100/Core/GetConfig");

    private final MockServer s;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger nextUser = new AtomicInteger(10000001);
    volatile String lastCaptcha;
    volatile String updateOffer;
    final Set<String> codeLogin = ConcurrentHashMap.newKeySet();

    SignIn(MockServer s) {
        this.s = s;
        updateOffer = str(s.config.getAsJsonObject("update"), "offer");
    }

    void routes() {
        s.on("/v100/com/GetTime", this::time);
        s.on("/v100/core/CheckVer", this::checkVer);
        s.on("/v100/core/KeyAgree", this::keyAgree);
        s.on("/v100/core/GetConfig", this::config);
        s.on("/v200/Com/GetVerify", this::captcha);
        s.on("/v100/User/Reg", this::register);
        s.on("/v100/User/Login", this::login);
        s.on("/v100/User/BindDevice", this::bind);
        s.on("/v100/User/Activate", this::activate);
        s.on("/v200/User/MActivate", this::activate);
        s.on("/v200/User/ZActivate", this::activate);
        s.on("/v200/User/GetUserDatas", this::userDatas);
        s.on("/v100/User/Push", r -> Res.ok(obj("msglits", s.config.get("push")), session(r).commStr));
        s.on("/v100/core/keep", r -> Res.ok(obj("time", new JsonPrimitive(now())), session(r).commStr));
        s.on("/v100/User/Recharge", r -> {
            session(r);
            throw refused("1402", "充值数据不存在");
        });
        s.on("/v210/DeviceUntie/index", this::untie);
        s.on("/v100/User/Out", this::logout);
    }

    // ---- checks shared with Content ----

    /**
     * Wall-clock time through java.time: under Robolectric's paused looper System.currentTimeMillis() in sandboxed
     * classes is the fake uptime clock, so the app signs with this server's GetTime instead.
     */
    static long nowMs() {
        return Instant.now().toEpochMilli();
    }

    static long now() {
        return nowMs() / 1000;
    }

    /** timestamp within ten minutes and sign = MD5(url + nonce + timestamp) over the URL the app signs. */
    static void checkSign(Req r, String code) {
        String ts = r.p("timestamp"), nonce = r.p("nonce"), sign = r.p("sign");
        if (ts == null || nonce == null || sign == null) throw refused(code, "签名参数缺失");
        long t;
        try {
            t = Long.parseLong(ts.trim());
        } catch (NumberFormatException e) {
            throw refused(code, "时间戳错误");
        }
        if (Math.abs(now() - t) > 600) throw refused(code, "时间戳超时");
        String path = SIGN_PATHS.getOrDefault(r.path.toLowerCase(Locale.ROOT), r.path);
        if (!sign.equals(Wire.sign(r.base() + path, nonce, ts))) throw refused(code, "签名校验失败");
    }

    /** Decrypts "data" with the shared key into r.json; the sign inside must be the request's sign. */
    static void open(Req r, String key, String code) {
        String plain = r.p("data") == null ? null : Wire.decrypt(r.p("data"), key);
        if (plain == null) throw refused(code, "数据解密失败");
        r.json = JsonParser.parseString(plain).getAsJsonObject();
        if (r.json.has("sign") && !r.json.get("sign").getAsString().equals(r.p("sign"))) throw refused(code, "签名不一致");
    }

    /** A signed-in request: token = comm_token of a login, data encrypted with its comm_str, feature matching. */
    Session session(Req r) {
        checkSign(r, "1009");
        Session ss = r.p("token") == null ? null : sessions.get(r.p("token"));
        if (ss == null || ss.account == null) throw refused("1302", "设备令牌错误");
        open(r, ss.commStr, "1302");
        if (r.json.has("feature") && !ss.feature.equals(str(r.json, "feature"))) throw refused("1302", "设备令牌错误");
        return ss;
    }

    /** A pre-login request: token = the device token of the version check, keyed by its key agreement. */
    private Session keyed(Req r, String signCode, String tokenCode) {
        checkSign(r, signCode);
        Device d = r.p("token") == null ? null : devices.get(r.p("token"));
        if (d == null || d.key == null) throw refused(tokenCode, "通信令牌错误");
        return d.key;
    }

    /** The same, with "data" opened and its comm_token and MAC checked. */
    private Session keyedData(Req r, String signCode, String tokenCode, String macCode) {
        Session k = keyed(r, signCode, tokenCode);
        open(r, k.commStr, signCode);
        if (!k.commToken.equals(str(r.json, "comm_token"))) throw refused(tokenCode, "通信令牌错误");
        if (!k.device.mac.equalsIgnoreCase(String.valueOf(str(r.json, "devicemac")))) throw refused(macCode, "MAC校验失败");
        return k;
    }

    /** The active package of a signed-in account, or null. */
    JsonObject pkg(Session ss, int pkId) {
        Long until = ss.account.packages.get(pkId);
        if (until == null || until < nowMs()) return null;
        for (JsonElement e : s.config.getAsJsonArray("packages"))
            if (e.getAsJsonObject().get("pk_id").getAsInt() == pkId) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> packages(Session ss) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.config.getAsJsonArray("packages")) {
            JsonObject p = pkg(ss, e.getAsJsonObject().get("pk_id").getAsInt());
            if (p != null) list.add(p);
        }
        return list;
    }

    // ---- endpoints ----

    private Res time(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 2000);
        o.addProperty("data", String.valueOf(now()));
        return Res.json(o);
    }

    /** CheckVer: checks the app id, the key fingerprint and the data sign; answers RSA(private) {token, agreed}. */
    private Res checkVer(Req r) {
        checkSign(r, "1009");
        String pub = r.p("public"), appid = r.p("appid"), ver = r.p("appver"), hash = r.p("apphash"),
                mac = r.p("devicemac"), dsign = r.p("devicesign");
        if (!s.config.getAsJsonArray("appids").contains(new JsonPrimitive(String.valueOf(appid))))
            throw refused("1002", "找不到匹配应用");
        String wrapped = "-----BEGINPUBLICKEY-----" + s.publicKey() + "-----ENDPUBLICKEY-----";
        if (!Wire.hex(Wire.hmac(str(s.config, "hmacKey"), wrapped.getBytes(StandardCharsets.UTF_8))).equals(pub))
            throw refused("1006", "找不到当前版本的RSA");
        if (mac == null || !Wire.md5(mac + "www.baidu.com").equals(dsign)
                || !Wire.md5(pub + appid + ver + hash + mac + dsign).equals(r.p("datasign")))
            throw refused("1009", "数据签名校验失败");
        Device d = new Device(Wire.random(32), Wire.random(16), mac);
        devices.put(d.token, d);
        JsonObject o = new JsonObject();
        o.addProperty("token", d.token);
        o.addProperty("agreed", d.agreed);
        if (updateOffer != null) {
            o.addProperty("apptype", "App_Update");
            o.addProperty("appver", updateOffer);
            o.addProperty("appurl", MockServer.at(str(s.config.getAsJsonObject("update"), "url"), r));
            o.addProperty("remark", "新版本 " + updateOffer);
        }
        return Res.parent(2000, s.wire.privateEncrypt(o.toString()), "success");
    }

    /** KeyAgree: data = RSA(public){agree_str, comm_str, sign}; answers {commToken} encrypted with that comm_str. */
    private Res keyAgree(Req r) {
        checkSign(r, "1009");
        Device d = r.p("token") == null ? null : devices.get(r.p("token"));
        if (d == null) throw refused("1102", "通信令牌错误");
        byte[] plain = r.p("data") == null ? null : s.wire.privateDecrypt(Base64.getMimeDecoder().decode(r.p("data")));
        if (plain == null) throw refused("1009", "数据解密失败");
        JsonObject j = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        String commStr = str(j, "comm_str");
        if (!d.agreed.equals(str(j, "agree_str")) || !String.valueOf(r.p("sign")).equals(str(j, "sign"))
                || commStr == null || commStr.isEmpty())
            throw refused("1009", "密钥协商失败");
        Session k = new Session(Wire.random(32), commStr, null, d, null);
        d.key = k;
        return Res.ok(obj("commToken", new JsonPrimitive(k.commToken)), commStr);
    }

    /** GetConfig: the AboutUs texts of config.json. */
    private Res config(Req r) {
        return Res.ok(s.config.getAsJsonObject("aboutUs"), keyed(r, "1009", "1102").commStr);
    }

    /** GetVerify (JSON body): a PNG showing a new four-digit code for the device token. */
    private Res captcha(Req r) {
        checkSign(r, "1009");
        Device d = r.p("token") == null ? null : devices.get(r.p("token"));
        if (d == null) throw refused("1102", "通信令牌错误");
        d.captcha = lastCaptcha = Wire.digits(4);
        return new Res(200, "image/png", Legacy.captcha(d.captcha));
    }

    private boolean captchaOk(Device d, Req r) {
        String code = str(r.json, "code");
        boolean ok = d.captcha != null && d.captcha.equalsIgnoreCase(code == null ? "" : code.trim());
        d.captcha = null; // one try per image
        return ok;
    }

    /** Reg: a new account for this device, after the captcha. */
    private Res register(Req r) {
        Session k = keyedData(r, "1101", "1102", "1104");
        if (!captchaOk(k.device, r)) throw refused("1103", "验证码错误");
        for (Account a : accounts.values())
            if (a.macs.contains(k.device.mac.toUpperCase(Locale.ROOT))) throw refused("1107", "_CURRENT_");
        String alias = str(r.json, "asname");
        if (alias != null && !alias.isEmpty()) {
            if (alias.length() < 3 || alias.length() > 16) throw refused("1108", "别名长度错误");
            if (find(alias) != null) throw refused("1109", "别名已经被使用");
        }
        Account a = new Account(String.valueOf(nextUser.getAndIncrement()), Wire.digits(6), alias == null || alias.isEmpty() ? null : alias);
        a.macs.add(k.device.mac.toUpperCase(Locale.ROOT));
        accounts.put(a.user, a);
        JsonObject o = new JsonObject();
        o.addProperty("user", a.user);
        o.addProperty("pwd", a.pwd);
        o.addProperty("asname", a.alias == null ? a.user : a.alias);
        o.add("bindpklist", new JsonArray());
        return Res.ok(o, k.commStr);
    }

    /** Login: password and device checked; a device the account does not know yet gets code 4060 and a bind_str. */
    private Res login(Req r) {
        Session k = keyedData(r, "6001", "6002", "6003");
        Account a = find(str(r.json, "username"));
        String pwd = str(r.json, "pwd");
        if (a == null || !a.pwd.equals(pwd) || !Wire.md5(pwd).equals(str(r.json, "userpwd"))) throw refused("6006", "用户密码错误");
        if (codeLogin.contains(a.user)) throw refused("6004", "请输入验证码完成登录");
        Device d = k.device;
        if (!a.macs.contains(d.mac.toUpperCase(Locale.ROOT))) {
            if (a.macs.size() >= s.config.get("maxDevices").getAsInt()) throw refused("6007", "当前用户登陆数超出");
            d.bindStr = Wire.random(16);
            d.bindFor = a;
            throw new Refused(4060, d.bindStr, "请绑定设备");
        }
        Session ss = new Session(Wire.random(32), Wire.random(24), Wire.random(16), d, a);
        sessions.put(ss.commToken, ss);
        JsonObject o = new JsonObject();
        o.addProperty("token", ss.commToken);
        o.addProperty("commString", ss.commStr);
        o.addProperty("feature", ss.feature);
        return Res.ok(o, k.commStr);
    }

    /** BindDevice: binds the device named by the bind_str of the last login answer. */
    private Res bind(Req r) {
        Session k = keyedData(r, "7001", "7002", "7004");
        Device d = k.device;
        Account a = d.bindFor;
        if (a == null || d.bindStr == null || !d.bindStr.equals(str(r.json, "bind_str"))) throw refused("7003", "绑定令牌错误");
        if (a.macs.size() >= s.config.get("maxDevices").getAsInt()) throw refused("7010", "设备绑定数不足");
        a.macs.add(d.mac.toUpperCase(Locale.ROOT));
        d.bindStr = null;
        d.bindFor = null;
        return Res.ok(obj("user", new JsonPrimitive(a.user)), k.commStr);
    }

    /** Activate / MActivate / ZActivate: activation codes are never accepted here. */
    private Res activate(Req r) {
        Session k = keyedData(r, "9001", "9002", "9003");
        if (!captchaOk(k.device, r)) throw refused("9010", "验证码错误");
        throw refused("9004", "设备校验失败");
    }

    /** GetUserDatas: the account's active packages ("data"); none gives 1303. */
    private Res userDatas(Req r) {
        Session ss;
        try {
            ss = session(r);
        } catch (Refused e) {
            throw "1009".equals(e.getMessage()) ? refused("1301", "用户数据获取错误") : e;
        }
        List<JsonObject> list = packages(ss);
        if (list.isEmpty()) throw refused("1303", "用户没有套餐数据");
        JsonArray fips = new JsonArray();
        JsonObject fip = new JsonObject();
        fip.addProperty("ip", "127.0.0.1");
        fip.addProperty("port", String.valueOf(s.port()));
        fips.add(fip);
        JsonArray data = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (JsonObject p : list) {
            long until = ss.account.packages.get(p.get("pk_id").getAsInt());
            JsonObject u = p.deepCopy();
            u.addProperty("pk_title", day.format(new Date(until)));
            u.addProperty("use_time", String.valueOf((until - nowMs() + 86399999L) / 86400000L));
            Integer trial = ss.account.trials.get(p.get("pk_id").getAsInt());
            u.addProperty("test_title", trial == null ? "" : TRIAL_OVER);
            u.addProperty("test_time", trial == null ? 0 : trial);
            u.addProperty("pk_test", trial == null ? 0 : 1);
            u.addProperty("pk_pwd", "");
            u.add("batch", s.config.get("batch"));
            u.add("fips", fips);
            data.add(u);
        }
        JsonObject o = new JsonObject();
        o.addProperty("username", ss.account.alias == null ? ss.account.user : ss.account.alias);
        o.add("data", data);
        o.add("fips", fips);
        o.add("batch", s.config.get("batch"));
        return Res.ok(o, ss.commStr);
    }

    /** DeviceUntie: the device leaves the account and the session ends. */
    private Res untie(Req r) {
        Session ss = session(r);
        ss.account.macs.remove(ss.device.mac.toUpperCase(Locale.ROOT));
        sessions.remove(ss.commToken);
        return Res.ok(new JsonObject(), ss.commStr);
    }

    private Res logout(Req r) {
        Session ss = session(r);
        sessions.remove(ss.commToken);
        return Res.ok(new JsonObject(), ss.commStr);
    }

    // ---- test hooks ----

    private Account find(String name) {
        if (name == null) return null;
        Account a = accounts.get(name);
        if (a != null) return a;
        for (Account x : accounts.values()) if (name.equals(x.alias)) return x;
        return null;
    }

    void addAccount(String user, String pwd) {
        if (find(user) != null) throw new IllegalArgumentException("account exists: " + user);
        accounts.put(user, new Account(user, pwd, null));
    }

    void grant(String account, int days, int... ids) {
        Account a = find(account);
        if (a == null) throw new IllegalArgumentException("no such account: " + account);
        List<Integer> all = new ArrayList<>();
        for (JsonElement e : s.config.getAsJsonArray("packages")) all.add(e.getAsJsonObject().get("pk_id").getAsInt());
        if (ids.length > 0) {
            all.clear();
            for (int id : ids) all.add(id);
        }
        for (int id : all) a.packages.put(id, nowMs() + days * 86400000L);
    }

    static final String TRIAL_OVER = "试用时间已到，请充值后继续观看";

    /** A trial: the packages (all when none named) for a day, each marked as a trial of {@code seconds}. */
    void grantTrial(String account, int seconds, int... ids) {
        grant(account, 1, ids);
        Account a = find(account);
        for (int id : a.packages.keySet()) a.trials.put(id, seconds);
    }

    // ---- small JSON helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    void kickOut(String account) {
        Account a = find(account);
        sessions.values().removeIf(ss -> ss.account == a);
    }
}

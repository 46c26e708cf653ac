/*
 * Process-wide entry point. onCreate stores the instance, derives the device id, turns on leak
 * watching for debuggable builds, starts the forcetv service, and starts the Activity tracker and
 * the Home key receiver. The static getters hand out that stored instance, so they return null or
 * throw if used before onCreate runs. Static fields hold app-wide state (user, combo id, channel
 * and tab index, channel groups, EPG cache) that every screen reads and writes without locking.
 * The stat helpers forward to MobclickAgent, and error reports attach the last saved request JSON.
 */
package com.pelsatro.goddess.publics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.pelsatro.goddess.Mlvod.utils.HomeWatcherReceiver;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgExListBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.pelsatro.goddess.publics.db.AppExecutors;
import com.pelsatro.goddess.publics.utils.AppManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：全局上下文、全局状态与统计入口
 */
public class TVApplication extends Application {

    private static TVApplication instance;

    /** 调试包（debuggable）时为 true */
    public static boolean isDebug;
    /**
     * Always set to the same value as isDebug in onCreate.
     */
    public static boolean DEBUG;
    /** 设备 ANDROID_ID，用作本地配置的加密密钥和设备校验 */
    public static String deviceId = "";
    public static boolean isPlayerReady;
    public static boolean isVipUser;
    public static boolean STATEPAUSE;
    /**
     * Plain ArrayList and HashMap with no synchronization; code that uses them from more than one
     * thread has to coordinate on its own.
     */
    public static List<ChannelGroup> channelGroups = new ArrayList<>();
    public static Map<String, EpgExListBean> epgCache = new HashMap<>();

    private static UserBean user;
    private static AboutUs aboutUs;
    /** 当前直播套餐（商品）编号 */
    private static int comboId;
    private static int currentChannelIndex;
    private static int currentTabIndex;

    /**
     * Stays DISABLED unless a debuggable build runs outside the LeakCanary analyzer process, so
     * getRefWatcher returns a non-null watcher in every case.
     */
    private RefWatcher refWatcher = RefWatcher.DISABLED;
    /**
     * Created lazily by getAppExecutors under the instance lock.
     */
    private AppExecutors executors;
    /** 最近一次提交的请求参数，随错误一起上报 */
    private String postJson = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ANDROID_ID can come back null, in which case Build.SERIAL is used instead.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId != null ? androidId : Build.SERIAL;
        // Both flags come from the FLAG_DEBUGGABLE bit of this app's ApplicationInfo.
        isDebug = DEBUG = isDebuggable(this);
        // LeakCanary analyses heaps in a separate process that also creates this Application, and
        // installing there is skipped.
        if (isDebug && !LeakCanary.isInAnalyzerProcess(this)) {
            refWatcher = LeakCanary.install(this);
        }
        // 应用启动时启动 P2P 中间件，只启动一次
        startService(new Intent(this, ForcetvIntentService.class).putExtra("status", "start"));
        // 从应用启动起记录页面，Home 键退出时才能逐个关闭
        AppManager.getInstance();
        // Paired with the unregister call in onTerminate.
        HomeWatcherReceiver.registerHomeKeyReceiver(this);
    }

    public static TVApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Resources getAppResources() {
        // Throws NullPointerException if called before onCreate has set the instance.
        return instance.getResources();
    }

    public static RefWatcher getRefWatcher(Context context) {
        // Casts the application context, so it works only when this class is the app's
        // Application.
        return ((TVApplication) context.getApplicationContext()).refWatcher;
    }

    public static boolean isDebuggable(Context context) {
        // Tests one bit of the flags; any flags value with the debuggable bit set gives true,
        // whatever the other bits are.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 数据库与回调用的公共线程池
     */
    public synchronized AppExecutors getAppExecutors() {
        // The method lock makes the null check and the creation one step, so two threads cannot
        // each build an AppExecutors.
        if (executors == null) {
            executors = new AppExecutors();
        }
        return executors;
    }

    // ---- 统计 ----

    public static void resumeAnalytics(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pauseAnalytics(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * This hook and the five after it are aliases that only forward to resumeAnalytics or
     * pauseAnalytics.
     */
    public static void onActivityResumed(Activity activity) {
        resumeAnalytics(activity);
    }

    public static void onActivityPaused(Activity activity) {
        pauseAnalytics(activity);
    }

    public static void activityResumed(Context context) {
        resumeAnalytics(context);
    }

    public static void activityPaused(Context context) {
        pauseAnalytics(context);
    }

    public static void onActivityResume(Context context) {
        resumeAnalytics(context);
    }

    public static void onActivityPause(Context context) {
        pauseAnalytics(context);
    }

    public void onStatEvent(String eventId, String label) {
        MobclickAgent.onEvent(this, eventId, label);
    }

    public void onStatEvent(String eventId, String code, String message) {
        // Attributes go under the keys "code" and "msg"; String.valueOf turns a null message into
        // the text "null" instead of a null entry.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", String.valueOf(message));
        MobclickAgent.onEvent(this, eventId, map);
    }

    public void onStatEventWithLabel(String eventId, String code, String label) {
        // Alias: the label ends up under the "msg" attribute.
        onStatEvent(eventId, code, label);
    }

    public void onStatEventKeyValue(String key, String value) {
        MobclickAgent.onEvent(this, key, value);
    }

    public void savePostJson(String json) {
        postJson = json;
    }

    public void reportParentError(Parent parent) {
        // The event id joins code and dataCode with a comma, for example code 4001 and dataCode
        // "x" give "4001,x". The saved request JSON goes in as the "code" attribute and the server
        // message as "msg".
        onStatEvent(parent.getCode() + "," + parent.getDataCode(), postJson, parent.getMsg());
    }

    public void reportObjectError(JsonObject jsonObject) {
        // get returns the JsonElement for "code", or null when the key is missing, so the event id
        // is that element's JSON text, quoted if it is a string, or "null".
        onStatEvent(String.valueOf(jsonObject.get("code")), postJson, jsonObject.toString());
    }

    /**
     * 白名单内的用户不记录点播历史；目前没有白名单
     */
    public boolean isWhitelisted(String userId) {
        // Always returns false, so every caller treats the user as not whitelisted.
        return false;
    }

    // ---- 全局状态 ----

    /** 不能叫 getUser()：Context 已有同名方法 */
    public static UserBean getUserBean() {
        // Null until setUserBean is called.
        return user;
    }

    public static void setUserBean(UserBean userBean) {
        user = userBean;
    }

    public static AboutUs getAboutUs() {
        return aboutUs;
    }

    public static void setAboutUs(AboutUs about) {
        aboutUs = about;
    }

    public static void setComboId(int id) {
        comboId = id;
    }

    /**
     * 当前套餐（商品）编号，作为 goods_id 传给直播接口
     */
    public static int getComboId() {
        // Stays 0 until setComboId is called.
        return comboId;
    }

    public static int getCurrentChannelIndex() {
        return currentChannelIndex;
    }

    public static void setCurrentChannelIndex(int index) {
        currentChannelIndex = index;
    }

    public static int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public static void setCurrentTabIndex(int index) {
        currentTabIndex = index;
    }

    @Override
    public void onTerminate() {
        // Removes the Home key receiver registered in onCreate.
        HomeWatcherReceiver.unregisterHomeKeyReceiver(this);
        super.onTerminate();
    }
}

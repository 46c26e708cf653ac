/*
 * Tracks live activities through lifecycle callbacks that are registered on the first getInstance
 * call, so only activities created after that call are listed. Creation adds an activity,
 * destruction removes it, and clear finishes every listed one. The list has no locking and is
 * changed from the lifecycle callbacks.
 */
package com.pelsatro.goddess.publics.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pelsatro.goddess.publics.TVApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈：第一次 getInstance 起记录应用打开的 Activity，退出时逐个关闭
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
            // Needs TVApplication.onCreate to have run first; otherwise getInstance returns null
            // and this line throws.
            TVApplication.getInstance().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭栈里所有的 Activity */
    public void clear(Context context) {
        // Iterates over a copy so that removals from the list cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Emptied at once, so destroy callbacks that arrive later find nothing left to remove.
        activities.clear();
    }

    /** 退出应用：关闭所有 Activity */
    public void exitApp(Context context) {
        // Same as clear.
        clear(context);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

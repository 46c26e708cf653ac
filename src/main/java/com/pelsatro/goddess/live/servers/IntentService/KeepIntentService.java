/*
 * Makes sure BackgroundKeepServer is running whenever an intent is handled. isServiceRunning scans
 * the running services for a class name. When the server is not found it is started; when it is
 * found it is stopped and started again. So after each intent the service has just been started.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class KeepIntentService extends IntentService {
    public KeepIntentService() {
        super("KeepIntentService");
    }
    /**
     * Compares each running service's class name to className, logging every name it scans, and
     * returns true at the first match. Integer.MAX_VALUE asks for the whole list rather than a
     * capped count.
     */
    public boolean isServiceRunning(String className) {
        final ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < services.size(); i++) {
            Logger.debug(services.get(i).service.getClassName().toString());
            if (services.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // The name passed must match BackgroundKeepServer's full class name exactly, or the
        // service always looks stopped and is only started, never restarted.
        if (!isServiceRunning("com.pelsatro.goddess.publics.servers.BackgroundKeepServer")) {

            Logger.debug("后台服务启动心跳...");
            startService(new Intent(this, BackgroundKeepServer.class));
        } else {
            Logger.debug("启动心跳失败");
            stopService(new Intent(this, BackgroundKeepServer.class));
            startService(new Intent(this, BackgroundKeepServer.class));
        }
    }
}

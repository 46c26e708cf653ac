/*
 * Shuts the app down. On creation it asks ForcetvIntentService to stop by starting it with a
 * "status" extra of "stop", stops BackgroundKeepServer directly, and then schedules process
 * termination three seconds later. Nothing else runs in between.
 */
package com.pelsatro.goddess.publics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

/**
 * 退出APP
 */
public class ExitAppActivity extends Activity {

    /**
     * 延迟退出
     */
    private void scheduleExit() {
        // The Handler binds to the looper of the calling thread, which is the main thread here
        // because onCreate calls it.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
                finish();
            }
        }, 3000);
    }

    /**
     * 关闭  ForcetvIntentService
     */
    public void stopForcetvService(){
        // The service is started rather than stopped, so that it receives the "stop" extra in its
        // own handler.
        Intent myIntent = new Intent(this, ForcetvIntentService.class).putExtra("status","stop");
        startService(myIntent);
    }
    /**
     * 关闭  BackgroundKeepServer
     */
    public void stopBackgroundService(){
        Intent myIntent = new Intent(this, BackgroundKeepServer.class);
        stopService(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("启动Activity");
        stopForcetvService();
        stopBackgroundService();
        scheduleExit();
    }
}

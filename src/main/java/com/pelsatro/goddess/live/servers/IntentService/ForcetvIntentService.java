/*
 * Runs on the IntentService worker thread, reading the "status" extra of each intent. "start"
 * calls ForceTV.a(), and "stop" calls ForceTV.stop() with any exception printed and swallowed. A
 * null intent, a missing extra or any other value only logs.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

import app.common.util.log.Logger;

import com.forcetech.android.ForceTV;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ForcetvIntentService extends IntentService {
    public ForcetvIntentService() {
        super("ForcetvIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info("ForcetvIntentService...." + intent);
        if (intent == null) return;
        String status = intent.getStringExtra("status");

        Logger.info("状态...." + status);

        // Calling equals on the literal means a null status matches neither branch instead of
        // throwing.
        if ("start".equals(status)) {
            ForceTV.a();// 启动
            Logger.info("启动中间件....");
        } else if ("stop".equals(status)) {
            try {
                ForceTV.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info("关闭中间件....");
        }
    }
}

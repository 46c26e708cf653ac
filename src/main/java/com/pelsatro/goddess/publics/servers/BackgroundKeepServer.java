/*
 * Keeps a heartbeat running in the background while the service is started. onCreate builds a
 * background-priority HandlerThread and a handler on its looper. onStartCommand schedules message
 * 1 two minutes ahead. Each handling of message 1 asks a KeepAliveTask for a heartbeat and
 * schedules the next one two minutes later. onDestroy drops the pending message and quits the
 * looper, which ends the thread.
 */
package com.pelsatro.goddess.publics.servers;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import app.tv.ui.KeepAliveTask;
import app.common.util.log.Logger;

public class BackgroundKeepServer extends Service {

    private KeepAliveHandler keepAliveHandler;
    private Looper looper;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Logger.debug("onCreate");
        HandlerThread handlerThread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        looper = handlerThread.getLooper();
        keepAliveHandler = new KeepAliveHandler(looper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        // Removing message 1 drops the queued heartbeat, and quitting the looper lets the
        // HandlerThread started in onCreate finish.
        keepAliveHandler.removeMessages(1);
        looper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("onStartCommand");
        if(intent!=null){
            // Clearing any pending message 1 first means repeated start commands restart the
            // countdown instead of stacking several heartbeat chains; 2*60*1000 ms is 120000 ms,
            // two minutes.
            keepAliveHandler.removeMessages(1);
            Message msg = keepAliveHandler.obtainMessage();
            msg.what=1;
            keepAliveHandler.sendMessageDelayed(msg, 2*60*1000);
        }else{
            // A null intent stops the service instead of scheduling work.
            this.stopSelf();
        }

        // 被系统杀死后不自动重建
        return START_NOT_STICKY;
    }

    /**
     * Runs on the HandlerThread's looper, so requestHeartbeat executes off the main thread.
     */
    private final class KeepAliveHandler extends Handler {
        public KeepAliveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Logger.debug("已启动后台心跳......");
                KeepAliveTask task = new KeepAliveTask();
                task.requestHeartbeat();
                // Rescheduling from inside the handler repeats the heartbeat every two minutes
                // until onDestroy or a new start command removes message 1.
                keepAliveHandler.sendEmptyMessageDelayed(1,2*60*1000);
            }
        }
    }
}

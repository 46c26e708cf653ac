/*
 * Logs that a lock-screen broadcast arrived. It never reads the intent, so every broadcast it
 * receives is logged the same way.
 */
package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.util.log.Logger;

/**
 * 监听锁屏广播的接收器
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("监听到锁屏广播");
    }
}

/*
 * Opens the app's launch activity once the device finishes booting, but only when the
 * startup_open_close preference is true.
 */
package com.pelsatro.goddess.vod.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("---------start up---------");
        // Any other action is ignored; a null action would throw, since equals is called on it.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // 启用APP
            boolean open = helperSharedPreferences.getBoolean("startup_open_close", TVApplication.getInstance());
            Logger.d("startur=" + open);
            if (open) {
                // The launch intent comes from the application's own package name rather than from
                // the receiving context.
                Intent toMain = TVApplication.getInstance().getPackageManager().getLaunchIntentForPackage(TVApplication.getInstance().getPackageName());
                context.startActivity(toMain);
            }

        }
    }
}

/*
 * Handles the update broadcast action it checks for by reading and logging its day and packageName
 * extras.
 */
package com.pelsatro.goddess.vod.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.util.log.Logger;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("---------start up---------");
        // Other actions pass silently; a missing extra is logged as null, since getStringExtra
        // returns null.
        if (intent.getAction().equals("com.pelsatro.main.update.receiver")) {
            String day = intent.getStringExtra("day");
            String packageName = intent.getStringExtra("packageName");
            Logger.d("startur=" + day);
            Logger.d("startur=" + packageName);
        }
    }
}

/*
 * Listens for the system-dialog close broadcast and, when its reason extra is the home key, stops
 * the Forcetv service and the background keep service, exits the tracked activities and ends the
 * process. registerHomeKeyReceiver must be called before any broadcast arrives. The static field
 * keeps the registered instance so unregisterHomeKeyReceiver can remove it. Other reasons are only
 * logged.
 */
package com.pelsatro.goddess.Mlvod.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.utils.AppManager;

public class HomeWatcherReceiver extends BroadcastReceiver {

  /**
   * Holds the most recently registered instance; a second register call replaces it without
   * unregistering the first.
   */
  private static HomeWatcherReceiver homeKeyReceiver;

  public static void registerHomeKeyReceiver(Context context) {
    Logger.log("registerHomeKeyReceiver");
    homeKeyReceiver = new HomeWatcherReceiver();
    IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    context.registerReceiver(homeKeyReceiver, homeFilter);
  }

  public static void unregisterHomeKeyReceiver(Context context) {
    Logger.log("unregisterHomeKeyReceiver");
    if (null != homeKeyReceiver) context.unregisterReceiver(homeKeyReceiver);
  }

  /**
   * Stopping is requested by starting the intent service with status "stop", so the service
   * handles its own shutdown.
   */
  public void sendStopForcetvService(Context context) {
    Intent stopForcetvServer = new Intent(context, ForcetvIntentService.class);
    stopForcetvServer.putExtra("status", "stop");
    context.startService(stopForcetvServer);
  }

  public void stopBackgroundKeepServer(Context context) {
    Intent keepServer = new Intent(context, BackgroundKeepServer.class);
    context.stopService(keepServer);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Logger.log("onReceive: action: " + action);
    // Only this action is registered in registerHomeKeyReceiver, so other actions fall through
    // without effect.
    if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
      // android.intent.action.CLOSE_SYSTEM_DIALOGS
      String reason = intent.getStringExtra("reason");
      Logger.log("reason: " + reason);

      if ("homekey".equals(reason)) {
        // 短按Home键
        Logger.log("短按Home键");
        sendStopForcetvService(context);
        stopBackgroundKeepServer(context);
        // Services and activities are asked to stop before System.exit terminates the process.
        AppManager.getInstance().exitApp(context);
        System.exit(0);
        unregisterHomeKeyReceiver(context);
      } else if ("recentapps".equals(reason)) {
        // 长按Home键 或者 activity切换键
        Logger.log("长按Home键 或者 activity切换键");
      } else if ("lock".equals(reason)) {
        // 锁屏
        Logger.log("锁屏");
      } else if ("assist".equals(reason)) {
        // 长按Home键
        Logger.log("长按Home键");
      }
    }
  }
}

/*
 * Ties a broadcast receiver's lifetime to register and unregister calls: register creates a fresh
 * RefreshReceiver and subscribes it to the refresh action, and unregister removes it.
 */
package live.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastListener;
import com.pelsatro.goddess.publics.TVApplication;

/**
 * Forwards local "com.pelsatro.refresh.channel.receiver" broadcasts to the listener.
 * LocalBroadcastManager delivers only within this app's process.
 */
public class RefreshBroadcastManager {

    private BroadcastListener listener;
    private Context context = TVApplication.getInstance();
    private RefreshReceiver receiver;

    public RefreshBroadcastManager(BroadcastListener listener) {
        this.listener = listener;
    }

    /**
     * Acts on the receiver from the latest register call, so call register first and pair each
     * register with one unregister.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void register() {
        receiver = new RefreshReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.pelsatro.refresh.channel.receiver"));
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is passed on as received.
            listener.onBroadcastReceived(intent);
        }
    }

}

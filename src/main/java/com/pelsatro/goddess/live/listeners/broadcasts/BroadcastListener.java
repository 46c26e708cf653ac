/*
 * Callback for code that wants to receive a broadcast Intent.
 */
package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.Intent;

public interface BroadcastListener {
    void onBroadcastReceived(Intent intent);
}

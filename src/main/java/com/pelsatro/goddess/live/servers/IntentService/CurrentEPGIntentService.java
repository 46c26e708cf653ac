package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CurrentEPGIntentService extends IntentService {
    public CurrentEPGIntentService() {
        // The worker thread carries the same name as KeepIntentService's thread.
        super("KeepIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
            // The intent is never read, so every start, including a null intent, triggers the
            // update.
            helperSharedPreferences.updateKey("comm_token", TVApplication.getInstance());
    }
}

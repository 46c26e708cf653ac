package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

import app.issue.report.IssueReporter;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FeedbackIntentService extends IntentService {

    public FeedbackIntentService() {
        super("LoginIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent ends the call without fetching anything.
        if (intent == null)
            return;

        // Runs on the worker thread: the token fetch completes before the issue list is requested.
        IssueReporter.getInstance().fetchToken();
        IssueReporter.getInstance().fetchIssueList();
    }
}

/*
 * Runs two background channels against the test server. The report test fetches a token, then the
 * issue types, and sends one issue. It then parses the last issue the server received and compares
 * its fields. The update test reads the update XML and checks the version code and APK address it
 * yields. Each test first points the app at the server with TestBackend.pointApp.
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import app.issue.report.IssueRecord;
import app.issue.report.IssueReporter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelsatro.goddess.publics.servers.UpdateChecker;
import common.bean.AppInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.MockServer;

/** The problem-report channel (IssueReporter) and the self-update XML (UpdateChecker) against the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportAndUpdateTest {
    /**
     * Read when each test instance is built, which is after the runner has set up the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void problemReportIsCreatedWithTheServersIssueTypes() throws Exception {
        MockServer server = TestBackend.pointApp(app);
        IssueReporter reporter = IssueReporter.getInstance();
        reporter.fetchToken(); // as FeedbackIntentService: token, then the issue types
        reporter.fetchIssueList();
        // The issue types form a map keyed by the type code as a string.
        assertEquals("无法播放", reporter.getIssueList().get("2"));

        IssueRecord record = new IssueRecord(); // as a live screen's sendFeedback
        record.setIssueType("2");
        record.setPlayType("live");
        record.setMediaId(3);
        record.setPlayUrl("http://127.0.0.1:9906/3.ts");
        // Only a non-null answer is required; the content is checked on the server's side below.
        assertNotNull(reporter.sendIssue(record));
        List<String> received = server.issues();
        // Only the most recent entry is read, as earlier tests may have left issues on the same
        // server.
        JsonObject issue = JsonParser.parseString(received.get(received.size() - 1)).getAsJsonObject();
        assertEquals("2", issue.get("issue_type").getAsString());
        assertEquals("http://127.0.0.1:9906/3.ts", issue.getAsJsonObject("issue_detail").get("play_url").getAsString());
    }

    @Test
    public void updateXmlIsReadFromTheUpdateHost() {
        TestBackend.pointApp(app);
        // The "version" argument is passed through as it stands.
        AppInfo info = new UpdateChecker().fetchUpdate("version");
        assertEquals("1", info.getVersionCode());
        assertEquals("http://update.example/apk/update.apk", info.getApkUrl());
    }
}

/*
 * Activity that shows the launcher layout and, on creation, starts a background thread. The thread
 * fetches a token and then the issue list through IssueReporter, and fills an IssueRecord with
 * sample values.
 */
package com.pelsatro.goddess.test;

import android.os.Bundle;

import app.issue.report.IssueRecord;
import app.issue.report.IssueReporter;

import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.ifunstv.R;

public class testActivity extends BaseActivity  {


  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.launcher_layout);

    reportTestIssue();
  }

  public void reportTestIssue(){
    // The reporter calls run on a new thread, off the main thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Both calls run in sequence on one thread, so the list fetch starts only after fetchToken
        // returns.
        IssueReporter.getInstance().fetchToken();
        IssueReporter.getInstance().fetchIssueList();
        IssueRecord issue = new IssueRecord();
        issue.setIssueType("paly_fail");
        issue.setPlayUrl("http://baidu.com");
        issue.setMediaId(123);
        issue.setPlayType("vod");
      }
    }).start();
  }
}

/*
 * Shows one web page whose address comes from the "webUrl" extra, with JavaScript on and the
 * default cache mode. onCreate runs the steps in a fixed order: read extras, find views, configure
 * the WebView, load the page. PageClient records the finished URL and keeps every link inside this
 * WebView, and TitleChromeClient records the page title. Tapping the back text or releasing the
 * back key finishes the activity, and the WebView's pause, resume and destroy follow the activity
 * lifecycle.
 */
package com.pelsatro.goddess.vod.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.LollipopFixedWebView;
import com.pelsatro.ifunstv.R;

public class WebViewActivity extends BaseActivity {
    private LollipopFixedWebView webView;
    private TextView backButton;
    private boolean needShare = false;
    private String pageTitle;
    private String currentUrl;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // readIntent must come before loadPage, which loads webUrl, and initViews must come before
        // setupWebView, which dereferences webView.
        readIntent();
        initViews();
        setupWebView();
        loadPage();
        onPostInit();
    }

    private void readIntent() {
        needShare = getIntent().getBooleanExtra("isNeedShare", false);
        webUrl = getIntent().getStringExtra("webUrl");
        getIntent().getStringExtra("title");
    }

    private void setupWebView() {
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new TitleChromeClient());
    }

    private void initViews() {
        this.webView = (LollipopFixedWebView) findViewById(R.id.wv_help);
        this.backButton = (TextView) findViewById(R.id.tv_back);
        this.backButton.setOnClickListener(view -> finish());
    }

    private void loadPage() {
        Logger.info(webUrl);
        this.webView.loadUrl(webUrl);
        this.webView.setWebViewClient(new PageClient());
    }

    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown.
        this.webView.destroy();
        super.onDestroy();
    }

    private void onPostInit() {

    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled, on release: it finishes and consumes the event. Every
        // other key goes to super.
        switch (keyCode) {

            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause, and in onResume it is resumed before
        // super.onResume.
        this.webView.onPause();
        super.onPause();
        TVApplication.pauseAnalytics(this);

    }

    protected void onResume() {
        this.webView.onResume();
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }

    private class PageClient extends WebViewClient {
        public void onPageFinished(WebView webView, String url) {
            // Holds the last URL whose load completed, including redirects loaded through
            // shouldOverrideUrlLoading.
            currentUrl = url;
            super.onPageFinished(webView, url);
        }

        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Logger.debug(url);
            super.onPageStarted(webView, url, favicon);
        }

        public void onReceivedError(WebView webView,
                                    WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
        }

        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.debug(url);
            // Loading the URL here and returning true keeps every link navigation in this WebView
            // instead of handing it to another app.
            webView.loadUrl(url);
            return true;
        }
    }

    private class TitleChromeClient extends WebChromeClient {
        public void onReceivedTitle(WebView webView, String title) {
            // Updated each time the page reports a title.
            pageTitle = title;
            super.onReceivedTitle(webView, title);
        }
    }
}

/*
 * A WebView whose constructor passes its Context through fixContext before the superclass sees it,
 * so API 21 and 22 get a substitute Context and every other level gets the caller's.
 */
package com.pelsatro.goddess.publics.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Android 5.0/5.1 上 WebView 用 appcompat 包装过的 Context 会崩溃，这两个版本改用不带覆盖配置的 Context
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    private static Context fixContext(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // The check matches exactly 21 and 22, so older and newer levels alike keep the given
        // Context unchanged.
        return sdk == 21 || sdk == 22 ? context.createConfigurationContext(new Configuration()) : context;
    }
}

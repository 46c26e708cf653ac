/*
 * A progress bar used as a loading spinner: start switches it to indeterminate mode, and reset
 * leaves that mode and sets the progress back to zero.
 */
package com.pelsatro.goddess.publics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈：start 开始转，reset 停下
 */
public class ENDownloadView extends ProgressBar {

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setIndeterminate(true);
    }

    public void reset() {
        setIndeterminate(false);
        setProgress(0);
    }
}

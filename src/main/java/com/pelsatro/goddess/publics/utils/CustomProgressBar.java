/*
 * Horizontal ProgressBar for layouts, built with the platform horizontal style as its default
 * style attribute, plus thin wrappers for the maximum, the progress and the tint color.
 */
package com.pelsatro.goddess.publics.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，可设最大值、当前进度和进度颜色
 */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setCurProgress(int progress) {
        setProgress(progress);
    }

    public void setProgressColor(int color) {
        // Tints only the progress part, with one color for every state.
        setProgressTintList(ColorStateList.valueOf(color));
    }
}

/*
 * Shows custom-layout toasts on the main thread from any thread. Every public entry ends in
 * showToastWithDuration, which posts work to a main-looper handler. That work cancels the toast
 * shown before and keeps the new one in a shared static field, so only one toast is visible at a
 * time.
 */
package com.pelsatro.goddess.publics.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;
import app.common.util.log.Logger;

public final class ToastUtils {
    /**
     * Bound to the main looper so toasts can be requested from background threads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;
    /**
     * Acts as a "no custom colour" marker: while it keeps this value the layout's own text colour
     * is used.
     */
    private static int customTextColor = 0xFEFFFFFF;

    /*  
     * 取消toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastById(int resId) {
        showToastByIdWithDuration(resId, Toast.LENGTH_SHORT);
    }

    public static void showFormattedToast(String format, Object... args) {
        // With no arguments the format string is shown verbatim, so text such as "100%" is not
        // passed through String.format.
        if (args != null && args.length == 0) {
            showToastWithDuration(format, Toast.LENGTH_SHORT);
        } else {
            showFormattedToastWithDuration(format, Toast.LENGTH_SHORT, args);
        }
    }

    /* 
     * toast消息 resId 消息id
     */
    private static void showToastByIdWithDuration(int resId, int duration) {
        final CharSequence text = TVApplication.getAppResources().getText(resId);

        showToastWithDuration(text.toString(), duration);
    }

    private static void showFormattedToastWithDuration(String format, int duration, Object... args) {
        final String text = String.format(format, args);

        showToastWithDuration(text, duration);
    }

    /*
     * toast消息 text 消息内容 duration 时间
     */
    public static void showToastWithDuration(final CharSequence text, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so cancelling and replacing the shared toast cannot
                // interleave with another post.
                cancelToast();

                LayoutInflater inflater = LayoutInflater.from(TVApplication.getInstance());
                View layout = inflater.inflate(R.layout.layout_toast, null);
                // 设置字体颜色自定义
                TextView tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
                tv_toast.setText(text);
                // 颜色自定义逻辑
                int text_color = tv_toast.getCurrentTextColor();
                // Any value other than the marker overrides the layout colour; otherwise the
                // current colour is set back unchanged.
                if (customTextColor != 0xFEFFFFFF) {
                    tv_toast.setTextColor((customTextColor));
                } else {
                    tv_toast.setTextColor(text_color);
                }
                Logger.debug("getWidth:" + tv_toast.getWidth() + ",getMinWidth:" + tv_toast.getMinWidth());

                int minWidth = tv_toast.getMinWidth();

                // The width is the text view's minimum width plus 150 pixels: a minimum of 200 px
                // gives a 350 px wide view.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(minWidth + 150, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_toast.setLayoutParams(p);

                toast = new Toast(TVApplication.getInstance());
                // Puts the toast at the bottom centre, raised by 40 dp converted to pixels; at
                // density 2.0 that is 80 px.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, TVApplication.getInstance().getResources().getDisplayMetrics()));
                toast.setDuration(duration);
                toast.setView(layout);
                toast.show();
            }
        });
    }
}

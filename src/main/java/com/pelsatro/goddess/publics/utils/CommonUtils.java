/*
 * Collects independent static helpers: duration formatting, walking Context wrappers to reach an
 * Activity, screen size and orientation queries, system UI flags, service shutdown, fragment
 * transactions, string checks and device checks. Few of them call each other.
 * stopBackgroundKeepService ends in clearCaches, which logs the user out and clears AppManager.
 * findActivity hands nested wrappers to unwrapActivity, and the fragment helpers guard their
 * arguments with requireNonNull. No helper keeps state, so calls may come in any order.
 */
package com.pelsatro.goddess.publics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.fragment.app.Fragment;

import app.net.UserApi;
import app.common.util.log.Logger;

import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.ifunstv.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

public class CommonUtils {
    public static String formatTime(int milliseconds) {
        // Inputs at or below zero, or of a full day or more, give "00:00", so hours stay below 24
        // and no day field is needed.
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        // Example: 3725000 ms gives totalSeconds 3725, hours 1, minutes 2 and seconds 5, formatted
        // as "1:02:05"; 65000 ms gives "01:05" with no hour field.
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if(hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * Returns the context if it is an Activity, otherwise unwraps base contexts through TintContextWrapper and
     * ContextWrapper. Returns null when the chain ends without an Activity, as with an application
     * context.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof TintContextWrapper) {
            // Only one level is inspected here; unwrapActivity then recurses through any further
            // wrappers until it reaches an Activity or a non-wrapper.
            return unwrapActivity(((TintContextWrapper) context).getBaseContext());
        }

        if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * Unwraps only through androidx.appcompat.view.ContextThemeWrapper; any other wrapper returns null.
     */
    public static AppCompatActivity findAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }

        // Recursion handles nested appcompat theme wrappers. Any other ContextWrapper is not
        // unwrapped, so it yields null even if an AppCompatActivity lies underneath.
        if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
            return findAppCompatActivity(((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    public static int getScreenHeight(Context mContext) {
        // Reads the default display's metrics through WindowManager, so mContext must be able to
        // supply that system service; getScreenWidth does the same for width.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static void setFullScreen(Context context) {
        // The context is cast to Activity, so any other context throws ClassCastException. API 29
        // and up get hidden navigation, immersive and fullscreen layout flags; below 19 only
        // navigation is hidden; from 19 through 28 the flags are left unchanged.
        if (Build.VERSION.SDK_INT >= 29) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT < 19) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * Recurses through each ContextWrapper's base context; an application context or any
     * non-wrapper at the bottom of the chain ends in null.
     */
    public static Activity unwrapActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof TintContextWrapper) {
            return unwrapActivity(((TintContextWrapper) context).getBaseContext());
        }

        if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public static void stopForcetvService(Context context) {
        // Delivers a start command carrying status=stop rather than calling stopService, so
        // shutdown is left to how the service handles that extra.
        context.startService(new Intent(context, ForcetvIntentService.class).putExtra("status", "stop"));
    }

    /**
     * 停止后台保活服务
     */
    public static void stopBackgroundKeepService(Context mContext) {
        Intent service = new Intent(mContext, BackgroundKeepServer.class);
        mContext.stopService(service);
        // Stopping the service also logs the user out and clears AppManager, so callers get a full
        // session reset, not just a stopped service.
        clearCaches(mContext);
    }

    public static boolean isVoiceVodCommand(Context context, String message) {
        for (String s : context.getResources().getStringArray(R.array.voice_vod)) {
            // Each array entry is embedded in a regular expression that must match the whole
            // message, so the entry may appear anywhere in it. Regex metacharacters in an entry
            // act as syntax. A null message throws NullPointerException.
            String pattern = ".*" + s + ".*";
            Logger.log("---" + pattern);
            if (message.matches(pattern)) {
                Logger.log("---" + pattern);
                return true;
            }
        }
        return false;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5. Negative values truncate toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape(Activity activity) {
        // Uses the display rotation, not the configuration orientation, so a device whose natural
        // orientation is landscape reports false when unrotated.
        return (activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90
                || activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270);
    }

    public static String buildUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info falls back to "?" so the agent string is still built.
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/11（iPhone OS 11_0_11 like Mac）Applewebkit/2.11.2";
    }


    public static void addFragment(androidx.fragment.app.FragmentManager fm, Fragment fragment, int containerViewId, String tag) {
        requireNonNull(fm);
        requireNonNull(fragment);
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container before adding this one, and
        // addToBackStack lets Back reverse the swap. commit runs asynchronously and throws
        // IllegalStateException if called after the activity has saved its state.
        ft.replace(containerViewId, fragment, tag);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * 删除fragment
     */
    public static void removeFragment(androidx.fragment.app.FragmentManager fm, String tag) {
        requireNonNull(fm);
        Fragment fragment = fm.findFragmentByTag(tag);
        // A tag with no fragment throws NullPointerException here. The removal is not added to the
        // back stack, so Back does not restore the fragment.
        requireNonNull(fragment);
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        // Returning the argument lets callers check and assign in one expression.
        return object;
    }

    public static void clearCaches(Context mContext) {
        UserApi.logout();
        AppManager.getInstance().clear(mContext);
    }

    public static boolean isNumeric(String str) {
        // \d here matches only ASCII 0-9, so "-1", "1.5" and the empty string all return false.
        return str != null && str.matches("\\d+");
    }

    /**
     * 整数或小数，可带负号
     */
    public static boolean isNumber(String str) {
        // "-3.14" matches; ".5", "1." and "+1" do not.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean containsLetters(String str) {
        // (?s) lets . cross line breaks, so a letter on any line counts; only ASCII letters
        // qualify.
        return str != null && str.matches("(?s).*[a-zA-Z].*");
    }

    /**
     * 只保留数字；没有数字时返回空串
     */
    public static String extractDigits(String str) {
        return str == null ? "" : str.replaceAll("\\D", "");
    }

    public static boolean isValidUrl(String url) {
        // The whole string must match the platform URL pattern, so surrounding text makes it fail.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 去掉版本号的前缀和点，"v1.2.3" 得到 "123"
     */
    public static String stripVersionPrefix(String versionName) {
        // Only leading non-digits are removed, so "1.2.3-beta" gives "123-beta"; a null argument
        // throws NullPointerException.
        return versionName.replaceAll("^[^0-9]+", "").replace(".", "");
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 大屏且不是电视
     */
    public static boolean isTablet(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Size classes are ordered, so LARGE and XLARGE both pass; television UI mode is excluded
        // whatever its size.
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                && (config.uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * HDMI 插入状态；没有该节点时视为未连接
     */
    public static boolean isHdmiConnected() {
        // Reads the first line of a sysfs switch node. A missing or unreadable node raises
        // IOException and is treated as disconnected, and try-with-resources closes the reader on
        // each path.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/switch/hdmi/state"))) {
            String state = reader.readLine();
            return state != null && "1".equals(state.trim());
        } catch (IOException e) {
            return false;
        }
    }
}

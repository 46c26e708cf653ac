/*
 * Sends messages to the Android log under one fixed tag through many interchangeable entry points.
 * Eight methods write at debug level, two at info, one at warn, two at error, and the two trace
 * methods at verbose. Every message goes through text, so the method chosen decides only the
 * level.
 */
package app.common.util.log;

import android.util.Log;

/**
 * 日志工具：每个方法输出一行日志，经 android.util.Log 写出，标签为 TAG。
 * 参数为 Object，数字、布尔值、对象都按 String.valueOf 输出；Throwable 输出其堆栈。
 */
public class Logger {
    private static final String TAG = "TVApplication";

    public static void debug(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void log(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void logDebug(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void logData(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void logDetail(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void print(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void c(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void info(Object msg) {
        Log.i(TAG, text(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, text(msg));
    }

    public static void warn(Object msg) {
        Log.w(TAG, text(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, text(msg));
    }

    /**
     * 输出调用位置的堆栈
     */
    public static void trace() {
        // A fresh Throwable captures the current call stack, so the log shows where trace was
        // called from without any exception being thrown.
        Log.v(TAG, Log.getStackTraceString(new Throwable("trace")));
    }

    public static void trace(Object msg) {
        Log.v(TAG, text(msg));
    }

    private static String text(Object msg) {
        // A null message is logged as "null".
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}

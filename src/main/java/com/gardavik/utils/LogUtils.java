/*
 * Thin wrappers over android.util.Log and System.out that supply a default tag, the class name,
 * when none is given. Some of them prefix the message with the wrapper's name, so the kind of log
 * line shows in logcat. The four-argument i also stores the message, with a page and type, in the
 * app database through AppUtils on a background thread.
 */
package com.gardavik.utils;

import android.util.Log;

import com.android.volley.VolleyError;

public final class LogUtils {

    private static final boolean SHOULD_LOG = true;
    private static final String TAG = LogUtils.class.getName();

    private LogUtils() {
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void println(String message) {
        println(TAG, message);
    }

    public static void println(String tag, String message) {
        // Goes to standard output, not logcat, as "tag.println: message".
        System.out.println(tag + ".println: " + message);
    }

    public static void logInfo(String message) {
        logInfo(TAG, message);
    }

    public static void logInfo(String tag, String message) {
        // SHOULD_LOG is a constant true, so this always logs.
        if (SHOULD_LOG)
            android.util.Log.d(tag, "logInfo: " + message);
    }

    public static void logRequest(String message) {
        logRequest(TAG, message);
    }

    public static void logRequest(String tag, String message) {
        android.util.Log.d(tag, "logRequest: " + message);
    }

    public static void logSuccess(String message) {
        logSuccess(TAG, message);
    }

    public static void logSuccess(String tag, String message) {
        android.util.Log.d(tag, "logSuccess: " + message);
    }

    public static void logError(Exception exception) {
        logError(TAG, exception);
    }

    /**
     * A null localized message prints as "logError: null"; the stack trace goes to standard error.
     */
    public static void logError(String tag, Exception exception) {
        android.util.Log.e(tag, "logError: " + exception.getLocalizedMessage());
        exception.printStackTrace();
    }

    public static void logError(VolleyError error) {
        logError(TAG, error);
    }

    /**
     * A VolleyError argument picks this overload over the Exception one because it is the more
     * specific type, so no stack trace is printed.
     */
    public static void logError(String tag, VolleyError error) {
        android.util.Log.e(tag, "logError: " + error.getLocalizedMessage());
    }

    public static void logError(String message) {
        logError(TAG, message);
    }

    public static void logError(String tag, String message) {
        android.util.Log.e(tag, "logError: " + message);
    }

    public static void i(final String tag, final String page, final int type, final String message) {
        android.util.Log.i(tag, message);
        // The database write is queued off the calling thread, so the logcat line appears first
        // and the stored row may come later.
        AppUtils.runInBackground(() -> AppUtils.database().logsDao().addLogs(new com.gardavik.entities.Log(page, type, message)));
    }
}

/*
 * Writes to the Android log under one app tag or a given tag. Info messages are written only while
 * the static DEBUG flag is true; warnings and errors are always written.
 */
package cn.com.ralrezo.app.util;

import android.util.Log;

/**
 * The app's log.
 */
public class TLog {
    public static final String LOG_TAG = "ralrezo";
    public static boolean DEBUG = true;

    public static void log(String msg) {
        if (DEBUG) {
            Log.i(LOG_TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(LOG_TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(LOG_TAG, String.valueOf(msg));
    }
}

/*
 * Writes under one tag; info and debug lines go out unless logInit(false) was called, errors
 * always.
 */
package com.ma32767.common.commonutils;

import android.util.Log;

/**
 * The library's log: one tag, switched on or off by logInit.
 */
public class LogUtils {
    public static final String TAG = "ma32767";
    private static boolean sDebug = true;

    public static void logInit(boolean debug) {
        sDebug = debug;
    }

    public static void logi(String msg) {
        if (sDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logd(String format, Object... args) {
        if (sDebug) {
            // With no args the text is logged as is, so a stray % cannot make String.format fail.
            Log.d(TAG, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
        }
    }

    public static void loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

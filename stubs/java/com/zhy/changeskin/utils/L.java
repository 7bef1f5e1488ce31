/*
 * Stand-in for changeskin's log switch.
 */
package com.zhy.changeskin.utils;

import android.util.Log;

public class L {
    public static boolean debug = false;
    private static final String TAG = "changeskin";

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }
}

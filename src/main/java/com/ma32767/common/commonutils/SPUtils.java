package com.ma32767.common.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ma32767.common.baseapp.BaseApplication;

/**
 * Small settings kept in the SharedPreferences file {@link #FILE_NAME}, on the application context.
 * The app's cn.com.ralrezo.app.util.SPUtils uses the same file.
 */
public class SPUtils {
    /**
     * Renaming this loses the values stored so far, and puts it out of step with other readers of
     * the same file name.
     */
    public static final String FILE_NAME = "share_data";

    /**
     * Looked up through the application context on each call, so no screen is held.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getSharedIntData(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setSharedIntData(String key, int value) {
        // apply reads back at once from memory but writes to disk in the background, so a crash
        // right after can lose the value.
        prefs().edit().putInt(key, value).apply();
    }

    /** false when never set. */
    public static boolean getSharedBooleanData(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setSharedBooleanData(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}

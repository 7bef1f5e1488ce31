/*
 * Reads and writes int and boolean settings in one private SharedPreferences file that has the
 * library's file name, so both classes share the same keys. Each call opens the file through the
 * application context.
 */
package cn.com.ralrezo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings ("schoolId", "is_first_upload", ...), in the same SharedPreferences file as the
 * library's com.ma32767.common.commonutils.SPUtils.
 */
public class SPUtils {
    public static final String FILE_NAME = com.ma32767.common.commonutils.SPUtils.FILE_NAME;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 0 when never set. */
    public static int getSharedIntData(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        // apply returns at once, and a read right after it already sees the new value, though the
        // disk write may still be pending.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getSharedBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}

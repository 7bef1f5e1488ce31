/*
 * Installs one process-wide handler that logs an uncaught exception with its thread name and
 * stack. It then passes the exception to the handler found at init.
 */
package com.ma32767.common.baseapp;

import android.content.Context;

import com.ma32767.common.commonutils.LogUtils;

/**
 * Logs an uncaught exception with its stack, then hands it to the handler that was there before.
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final AppCrashHandler INSTANCE = new AppCrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private AppCrashHandler() {
    }

    public static AppCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        mContext = ctx;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init: storing itself as the previous handler would make
        // uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.loge("crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        // With no earlier handler, the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}

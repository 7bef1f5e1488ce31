/*
 * Application subclass that stores itself in a static field, so library code can reach the
 * application context and resources without a Context parameter. onCreate sets up crash handling,
 * a shared RxManager, LeakCanary, logging and skinning, and the static getters only work once
 * onCreate has run.
 */
package com.ma32767.common.baseapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.ma32767.common.baserx.RxManager;
import com.ma32767.common.commonutils.LogUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.zhy.changeskin.SkinManager;
import com.zhy.changeskin.utils.L;

public class BaseApplication extends Application {
    public static BaseApplication baseApplication;
    public RxManager mRxManager;
    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything later in onCreate, and every static helper after it, can use
        // getAppContext.
        baseApplication = this;
        AppCrashHandler crashHandler = AppCrashHandler.getInstance();
        crashHandler.init(this);
        //mRxManager
        mRxManager = new RxManager();
        //leakcanary
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            // Installed only outside LeakCanary's own analyzer process, so refWatcher stays null
            // there; watch handles that case.
            refWatcher = LeakCanary.install(this);
        }
        //logger
        LogUtils.logInit(true);
        //skin
        SkinManager.getInstance().init(this);
        L.debug = true;

    }

    //获取ApplicationContext
    public static <T extends BaseApplication> T getAppContext() {
        // Unchecked cast to the caller's subclass; returns null before onCreate.
        return (T) baseApplication;
    }

    //获取ApplicationContext的Resource
    public static Resources getAppResources() {
        return baseApplication.getResources();
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        //解决方法数超65535的问题multidex
        super.attachBaseContext(base);
        // Runs after super but before onCreate, so secondary dex files are available when classes
        // load.
        MultiDex.install(this);
    }

    /** 自定义的页面监测对象,可以在任何界面进行页面监测
     *  BaseApplication baseApplication = (BaseApplication) getApplication();
     *  RefWatcher refWatcher = baseApplication.getRefWatcher();
     *  refWatcher.watch(this);
     */
    public RefWatcher getRefWatcher() {
        return refWatcher;
    }
    //自定义引用监测
    public void watch(Object object) {
        // Logs instead of throwing when LeakCanary was not installed.
        if (refWatcher == null) {
            LogUtils.logi("refWatcher is null !");
        } else {
            refWatcher.watch(object);
        }
    }
}

/*
 * Thin wrappers that pass the application context to AgentWebConfig to get the web cache path or
 * clear its disk cache; BaseApplication must already be created.
 */
package com.ma32767.common.commonutils;

import com.just.agentweb.AgentWebConfig;
import com.ma32767.common.baseapp.BaseApplication;

public class AgentWebUtil {


    //获取web缓存路径
    public static String getCachePath() {
        return AgentWebConfig.getCachePath(BaseApplication.getAppContext());
    }

    //清除web磁盘缓存
    public static void clearDiskCache() {
        AgentWebConfig.clearDiskCache(BaseApplication.getAppContext());
    }
}

/*
 * Holds library-wide constants plus non-final static settings that the hosting app can reassign.
 */
package com.ma32767.common.baseapp;

/**
 * 库内包含应用配置类，具体的应用信息在子项目中进行配置
 */

public class AppConfig {
    public static final String DEBUG_TAG = "logger";

    public static String API_FIRE_TOKEN = "YOUR_API_FIRE_TOKEN";
    public static String APP_FIRE_ID = "YOUR_APP_FIRE_ID";
    public static String APP_ID="";
}

/*
 * Stores a language index through SPUtils and applies the matching Locale to both the app's
 * Resources and the skin library's Resources. It then stores a language tag in the static lang
 * field. initCurrent restores the saved choice. setCurrentIndexAndChange saves and applies a new
 * index only when it differs from the current one.
 */
package com.ma32767.common.commonutils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zhy.changeskin.SkinManager;

import java.util.Locale;

public class MultiLanguageUtil {
    private static final String MULTI_LANGUAGE_INDEX = "multi_language_index";
    //当前的语种
    private static int currentIndex;
    public static String lang;

    public static void initCurrent(Context mcContext) {
        currentIndex = SPUtils.getSharedIntData(MULTI_LANGUAGE_INDEX, 0);
        change(mcContext, currentIndex);
    }

    public static void change(Context mcContext, int multiLanguageIndex) {
        Resources resources = mcContext.getResources();
        Resources resourcesSkin = SkinManager.getInstance().getResourceManager().getmResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Index 0 follows the system default, 1 is Locale.CHINA and 2 is Locale.ENGLISH; any other
        // index keeps the locale config already holds.
        switch (multiLanguageIndex) {
            case 0:
                config.locale = Locale.getDefault();
                break;
            case 1:
                config.locale = Locale.CHINA;
                break;
            case 2:
                config.locale = Locale.ENGLISH;
                break;
        }
        // Locale.ENGLISH has an empty country, which gives the "en_" key matched in setLang.
        setLang(config.locale.getLanguage() + "_" + config.locale.getCountry());
        // The same config is applied to the skin Resources, so both resolve strings in one locale.
        resources.updateConfiguration(config, dm);
        resourcesSkin.updateConfiguration(config, dm);
    }

    private static void setLang(String lang0) {
        // Only zh_CN maps to zhCN; every other language_country pair, including a system default
        // such as zh_TW, gives enUS.
        switch (lang0) {
            case "zh_CN":
                lang = "zhCN";
                break;
            case "en_":
                lang = "enUS";
                break;
            default:
                lang = "enUS";
        }
    }


    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static boolean setCurrentIndexAndChange(Context mContext, int multiLanguageIndex) {
        // Returns false without saving or reapplying when the index is unchanged, so callers can
        // tell whether anything changed.
        if (currentIndex == multiLanguageIndex) return false;
        currentIndex = multiLanguageIndex;
        SPUtils.setSharedIntData(MULTI_LANGUAGE_INDEX, multiLanguageIndex);
        change(mContext, currentIndex);
        return true;
    }

}

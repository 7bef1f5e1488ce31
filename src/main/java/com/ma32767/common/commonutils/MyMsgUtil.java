/*
 * Looks up a string resource by name at runtime and returns the localized text, or the name itself
 * when no such resource exists.
 */
package com.ma32767.common.commonutils;

import android.content.Context;
import android.content.res.Resources;

import com.ma32767.common.baseapp.BaseApplication;

public class MyMsgUtil {
    private static int getResourceId(Context ctx, String name, String type)
   {
       // Returns 0 for an unknown name; ctx.getString(0) then throws Resources.NotFoundException,
       // which getString catches to keep the fallback.
       return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
   }

    // 根据res/string.xml文件的字段name，取得国际化后的字符串
    public static String getString(String name)
    {
        Context ctx = BaseApplication.getAppContext();
        String str = name;
        try
       {
            str = ctx.getString(getResourceId(ctx, name, "string"));
       }
       catch(Resources.NotFoundException e)
       {
            e.printStackTrace();
       }
        return str;
   }
}

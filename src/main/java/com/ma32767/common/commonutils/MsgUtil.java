/*
 * Loads msg.properties from the app assets once and serves messages by key. The holder class
 * defers the load until the first getInstance call. A failed load is logged and leaves an empty
 * Properties, so getMsg returns null and getMsgIncludeError falls back to the key itself.
 */
package com.ma32767.common.commonutils;

import android.text.TextUtils;

import com.ma32767.common.baseapp.BaseApplication;

import java.io.InputStreamReader;
import java.util.Properties;

//msg.properties文件解析类
public class MsgUtil {
    private static Properties urlProps;
    private MsgUtil() {
        init();
    }
    public static final MsgUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MsgUtil INSTANCE = new MsgUtil();
    }

    void init ()
    {
        Properties props = new Properties();
        // Read through a UTF-8 Reader because Properties.load(InputStream) assumes ISO-8859-1 and
        // would garble non-Latin text; try-with-resources closes the stream.
        try (InputStreamReader in = new InputStreamReader(
                    BaseApplication.getAppContext().getAssets().open("msg.properties"), "UTF-8"))
        {
            props.load(in);
        }
        catch (Exception e)
        {
            LogUtils.loge("msg.properties加载失败");
        }
        urlProps = props;
    }

    public Properties getProperties() {
        return urlProps;
    }

    public String getMsg(String key)
    {
        String rtn = null;
        if(key != null && urlProps != null)
            rtn = urlProps.getProperty(key);
        return rtn;
    }

    public String getMsgIncludeError(String key)
    {
        String rtn = getMsg(key);
        // An empty or missing value falls back to the key, so an unknown key is shown as its own
        // text.
        return !TextUtils.isEmpty(rtn) ? rtn : key;
    }
}

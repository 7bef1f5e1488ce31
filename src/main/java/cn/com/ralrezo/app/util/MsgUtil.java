/*
 * Loads message texts from the msg.properties asset, read as UTF-8, when the singleton is first
 * requested, and looks them up by key.
 */
package cn.com.ralrezo.app.util;

import cn.com.ralrezo.app.AppContext;

import java.io.InputStreamReader;
import java.util.Properties;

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

    void init() {
        Properties props = new Properties();
        try (InputStreamReader in = new InputStreamReader(AppContext.getInstance()
                .getAssets().open("msg.properties"), "UTF-8")) {
            props.load(in);
        } catch (Exception e) {
            TLog.warn("msg.properties加载失败");
        }
        urlProps= props;
    }

    public Properties getProperties() {

        return urlProps;

    }

    public String getMsg(String key) {
        String rtn = null;
        if (StringUtils.isNotNullOrEmpty(key) && urlProps != null)
            rtn = urlProps.getProperty(key);
        return rtn;
    }
}

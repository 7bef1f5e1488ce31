/*
 * Wraps Hyphenate's EMClient login and logout in a lazily created singleton. Login and logoutAsync
 * are asynchronous and report their outcomes only to the log, so callers get no result back.
 * logoutAsync chains a logout into a fresh login with the same credentials.
 */
package cn.com.ralrezo.app.util;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class ChatUtil {

    private ChatUtil() {

    }

    public static final ChatUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's
     * class-initialization rules create the instance lazily and only once.
     */
    private static class SingletonHolder {
        private static final ChatUtil INSTANCE = new ChatUtil();
    }

    public void register(String userName, String password) {

    }

    public void login(final String userName, String password) {
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                TLog.log("ChatUtil", "登录成功！" + userName);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                TLog.log("ChatUtil", "登录失败！" + message);
            }
        });
    }

    public void logout() {
        EMClient.getInstance().logout(true, null);
    }

    public void logoutAsync(final String userName, final String password) {
        // Login is only attempted from the success branch; a failed logout just logs and never
        // logs in again.
        EMClient.getInstance().logout(true, new EMCallBack() {//回调

            @Override
            public void onSuccess() {
                TLog.log("ChatUtil", "账户退出成功！" + userName);
                login(userName,password);

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                TLog.log("ChatUtil", "账户退出失败！");
            }
        });
    }

}

package cn.com.ralrezo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ma32767.common.baseapp.BaseApplication;

/**
 * The application: login state, the app's properties (kept in its SharedPreferences), toasts and Gson.
 */
public class AppContext extends BaseApplication {
    public static final String PREF_NAME = "app_properties";
    /** The property that points the app at its backend; its default is R.string.api_base_url. */
    public static final String KEY_API_BASE_URL = "api.base_url";
    private static final String KEY_LOGIN_ID = "user.uid";
    private static final String KEY_TOKEN = "user.token";
    private static final String READED_PREFIX = "readed_";

    private static AppContext instance;

    /** The honours of the profile being edited ("A|B"), shared by the profile screens. */
    public String honor;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Gson createGson() {
        return new GsonBuilder().create();
    }

    public static void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int resId) {
        showToast(instance.getString(resId));
    }

    public static void showToastShort(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(int resId) {
        showToastShort(instance.getString(resId));
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /** Whether the item of that key was already read in the list kept under prefFileName. */
    public static boolean isOnReadedPostList(String prefFileName, String key) {
        return instance.getSharedPreferences(READED_PREFIX + prefFileName, Context.MODE_PRIVATE).contains(key);
    }

    public static void putReadedPostList(String prefFileName, String key, String value) {
        instance.getSharedPreferences(READED_PREFIX + prefFileName, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    private static SharedPreferences getPreferences() {
        return instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getProperty(String key) {
        return getPreferences().getString(key, null);
    }

    public void setProperty(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void removeProperty(String... keys) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** The backend's base URL, ending in "/". */
    public String getApiBaseUrl() {
        String url = getProperty(KEY_API_BASE_URL);
        if (url == null || url.length() == 0) {
            url = getString(R.string.api_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public String getToken() {
        return getProperty(KEY_TOKEN);
    }

    public long getLoginId() {
        String id = getProperty(KEY_LOGIN_ID);
        return id == null ? 0 : Long.parseLong(id);
    }

    public int getLoginUid() {
        return (int) getLoginId();
    }

    public boolean isLogin() {
        return getLoginId() > 0 && getToken() != null && getToken().length() > 0;
    }

    protected void saveLogin(long id, String token) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_LOGIN_ID, String.valueOf(id));
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    /** Forgets the logged-in user and the properties that belong to them. */
    public void cleanLoginInfo() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("user.") || key.startsWith("student.") || key.equals("cookie")) {
                editor.remove(key);
            }
        }
        editor.apply();
        honor = null;
    }

    /** Logs out locally and tells every listener ("onlogout"). */
    public void Logout() {
        cleanLoginInfo();
        mRxManager.post("onlogout", null);
    }
}

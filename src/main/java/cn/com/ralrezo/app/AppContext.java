package cn.com.ralrezo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.service.NoticeUtils;
import cn.com.ralrezo.app.util.ChatUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.ma32767.common.baseapp.BaseApplication;
import com.ma32767.common.glideUtil.QiNiuImageLoader;
import com.umeng.message.PushAgent;

import java.io.Serializable;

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
    /** The whole logged-in user, as JSON. */
    private static final String KEY_USER_JSON = "user.json";

    /**
     * Set first thing in onCreate; the static helpers (toasts, preferences, read lists) go through
     * it, so they must not run before the application exists.
     */
    private static AppContext instance;

    /** The honours of the profile being edited ("A|B"), shared by the profile screens. */
    public String honor;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first: the registrations below and isLogin read the preferences through
        // instance.
        instance = this;
        registerImageLoaders();
        registerChatAndPush();
        if (isLogin()) {
            // a saved login signs the chat in again, as a login does
            ChatUtil.getInstance().login("u" + getLoginUid(), "ralrezo");
        }
    }

    /**
     * Chat lists show the profiles cached as "u"+uid (the operators' "admin" as "u1"); new-message
     * pushes go to NoticeUtils.MessageHandler.
     */
    private void registerChatAndPush() {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                Serializable user = CacheManager.readObject(AppContext.this,
                        "admin".equals(username) ? "u1" : username);
                // A missing entry, or one that is not an EaseUser, gives null, which means no
                // profile for that name.
                return user instanceof EaseUser ? (EaseUser) user : null;
            }
        });
        PushAgent.getInstance(this).setMessageHandler(new NoticeUtils.MessageHandler());
    }

    /** Lets Glide load both QiNiuImage models: Glide.with(..).load(new QiNiuImage(url)). */
    private void registerImageLoaders() {
        QiNiuImageLoader.register(this);
        // For the app's own QiNiuImage the cache key is the image id, not the address, so Glide
        // reuses a cached picture when only its address differs.
        QiNiuImageLoader.register(this, cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage.class,
                new QiNiuImageLoader.UrlSource<cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage>() {
                    @Override
                    public String getUrl(cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage model) {
                        return model.getImageUrl();
                    }

                    @Override
                    public String getCacheKey(cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage model) {
                        return model.getImageId();
                    }
                });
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

    /**
     * Same file as getProperty/setProperty, but static and with a caller-chosen default.
     */
    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /** Whether the item of that key was already read in the list kept under prefFileName. */
    public static boolean isOnReadedPostList(String prefFileName, String key) {
        // Each list is its own preferences file, "readed_" + prefFileName. Only whether the key is
        // present counts; the stored value is never read here.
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

    /** The backend's base URL, ending in "/". */
    public String getApiBaseUrl() {
        String url = getProperty(KEY_API_BASE_URL);
        // An empty saved URL also falls back to the resource default.
        if (url == null || url.length() == 0) {
            url = getString(R.string.api_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Where the backend keeps the uploaded files (the Qiniu bucket's domain): an uploaded key is appended. */
    public String getBucketDomain() {
        return getApiBaseUrl() + "files/";
    }

    /** The backend's host:port, where the Qiniu uploads go too (a fixed zone in place of AutoZone). */
    public String getApiHost() {
        return android.net.Uri.parse(getApiBaseUrl()).getEncodedAuthority();
    }

    public String getToken() {
        return getProperty(KEY_TOKEN);
    }

    public long getLoginId() {
        String id = getProperty(KEY_LOGIN_ID);
        // saveLogin writes the id as a decimal long. No saved id gives 0, which isLogin treats as
        // logged out.
        return id == null ? 0 : Long.parseLong(id);
    }

    public int getLoginUid() {
        return (int) getLoginId();
    }

    public boolean isLogin() {
        // Being logged in needs both a positive id and a non-empty token; cleanLoginInfo removes
        // both.
        return getLoginId() > 0 && getToken() != null && getToken().length() > 0;
    }

    protected void saveLogin(long id, String token) {
        // The id and token go in one edit, so they are applied together.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_LOGIN_ID, String.valueOf(id));
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    /**
     * Logs the user in: keeps the token and id of the login answer, the whole user, and the
     * properties user.phone, user.avatar, user.privacy, user.realname, student.id, student.sid and
     * student.number.
     */
    public void saveUserInfo(UserV2 user) {
        if (user == null) {
            return;
        }
        saveLogin(user.getId(), user.getToken());
        saveUserProperties(user);
    }

    /**
     * Refreshes the logged-in user from a newer copy (e.g. the profile answer, which carries no
     * token): the token and phone already kept stay when the copy lacks them.
     */
    public void updateUserInfo(UserV2 user) {
        if (user == null) {
            return;
        }
        // This is read before anything is saved. It is null when nobody is logged in, and then
        // only the fallbacks below fill in the token and id.
        UserV2 old = getLoginUser();
        if (old != null) {
            if (isEmpty(user.getToken())) {
                user.setToken(old.getToken());
            }
            if (isEmpty(user.getPhone())) {
                user.setPhone(old.getPhone());
            }
            // A false rememberMe in the newer copy never overrides a true one already kept.
            if (!user.isRememberMe()) {
                user.setRememberMe(old.isRememberMe());
            }
        }
        // This fallback covers the case where no earlier user could be read.
        if (isEmpty(user.getToken())) {
            user.setToken(getToken());
        }
        // The profile answer may carry no id; a non-positive id takes the saved one, so the login
        // is kept.
        if (user.getId() <= 0) {
            user.setId(getLoginId());
        }
        saveLogin(user.getId(), user.getToken());
        saveUserProperties(user);
    }

    /** The logged-in user as last saved, or null when nobody is logged in. */
    public UserV2 getLoginUser() {
        if (!isLogin()) {
            return null;
        }
        String json = getProperty(KEY_USER_JSON);
        UserV2 user = null;
        if (json != null) {
            try {
                // Malformed JSON counts as absent, and the user is then rebuilt from the single
                // properties below.
                user = createGson().fromJson(json, UserV2.class);
            } catch (JsonParseException e) {
                user = null;
            }
        }
        if (user == null) {
            user = new UserV2();
            user.setPhone(getProperty("user.phone"));
            user.setAvatar(getProperty("user.avatar"));
            user.setPrivacy(get("user.privacy", ""));
            user.setRealname(get("user.realname", ""));
        }
        // The saved id and token always override any in the JSON.
        user.setId(getLoginId());
        user.setToken(getToken());
        return user;
    }

    private void saveUserProperties(UserV2 user) {
        SharedPreferences.Editor editor = getPreferences().edit();
        putOrRemove(editor, "user.phone", user.getPhone());
        putOrRemove(editor, "user.avatar", user.getAvatar());
        putOrRemove(editor, "user.nickname", user.getNickname());
        // privacy and realname are stored as "" rather than removed, matching the "" defaults
        // getLoginUser reads them with.
        editor.putString("user.privacy", user.getPrivacy() == null ? "" : user.getPrivacy());
        editor.putString("user.realname", user.getRealname() == null ? "" : user.getRealname());
        Student student = user.getStudent_ids();
        if (student != null) {
            editor.putString("student.id", String.valueOf(student.getId()));
            editor.putString("student.sid", String.valueOf(student.getSid()));
            putOrRemove(editor, "student.number", student.getNumber());
        } else {
            editor.remove("student.id").remove("student.sid").remove("student.number");
        }
        // the password is never stored
        String password = user.getPassword();
        // The password is cleared only while serialising and then restored, so the caller's object
        // comes back unchanged.
        user.setPassword(null);
        editor.putString(KEY_USER_JSON, createGson().toJson(user));
        user.setPassword(password);
        editor.apply();
    }

    private static void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Forgets the logged-in user and the properties that belong to them (but their phone). */
    public void cleanLoginInfo() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // getAll gives a snapshot to loop over; the removals go through the editor and take effect
        // at apply.
        for (String key : prefs.getAll().keySet()) {
            // user.phone stays: the login and reset-password screens offer it again
            if ((key.startsWith("user.") && !key.equals("user.phone")) || key.startsWith("student.")
                    || key.equals("cookie")) {
                editor.remove(key);
            }
        }
        editor.apply();
        // honor belongs to the profile being edited, so it goes with the user.
        honor = null;
    }

    /** Logs out locally and tells every listener ("onlogout"). */
    public void Logout() {
        cleanLoginInfo();
        // The event is posted after apply, which updates the in-memory preferences at once, so a
        // listener that checks isLogin sees the user logged out.
        mRxManager.post("onlogout", null);
    }
}

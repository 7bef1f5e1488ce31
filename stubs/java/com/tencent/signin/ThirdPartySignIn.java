// Stand-in for the WeChat and QQ sign-in SDKs, which no registry serves: a local, plain replacement.
package com.tencent.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stands in for the WeChat (weixin) and QQ sign-in SDKs, which no package registry serves.
 * A real SDK asks the user to confirm in the WeChat or QQ app and answers with the openid of that
 * account. This local replacement answers at once with an openid that is stable per platform and
 * device: it is made once (a random UUID) and kept in SharedPreferences, so every later sign-in
 * on the same device and platform gets the same openid. A run or test can read it with
 * {@link #getOpenId(Context, String)} or set it with {@link #setOpenId(Context, String, String)}.
 */
public final class ThirdPartySignIn {
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_QQ = "qq";

    private static final String PREF_NAME = "third_party_signin";
    private static final String KEY_PREFIX = "openid_";

    /** The answer of a sign-in; it arrives on the main thread. */
    public interface Callback {
        void onComplete(String platform, String openid);

        void onError(String platform, String message);
    }

    private ThirdPartySignIn() {
    }

    /**
     * Signs in on the given platform and reports the openid to the callback on the main thread.
     */
    public static void authorize(Context context, final String platform, final Callback callback) {
        final Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        if (!PLATFORM_WEIXIN.equals(platform) && !PLATFORM_QQ.equals(platform)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(platform, "unknown platform " + platform);
                }
            });
            return;
        }
        final String openid = getOpenId(app, platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(platform, openid);
            }
        });
    }

    /** The openid of this device on the platform, made and stored on first use. */
    public static synchronized String getOpenId(Context context, String platform) {
        SharedPreferences prefs = prefs(context);
        String openid = prefs.getString(KEY_PREFIX + platform, null);
        if (openid == null || openid.length() == 0) {
            openid = platform + "_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_PREFIX + platform, openid).commit();
        }
        return openid;
    }

    /** Replaces the stored openid of the platform (e.g. to sign in as another account). */
    public static synchronized void setOpenId(Context context, String platform, String openid) {
        prefs(context).edit().putString(KEY_PREFIX + platform, openid).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}

package cn.com.ralrezo.app.api;

import android.text.TextUtils;

import cn.com.ralrezo.app.AppContext;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

/**
 * The loopj client of the backend. Paths are relative ("api/login") to the backend address,
 * {@link AppContext#getApiBaseUrl()}, which is read on every call, so a changed setting takes
 * effect at once. Cookies the server sets are kept in a PersistentCookieStore.
 */
public class ApiHttpClient_CZ {
    /**
     * 15 seconds, passed to loopj's setTimeout.
     */
    private static final int TIMEOUT_MS = 15000;

    private static AsyncHttpClient client;
    /** The application the client (and its cookie store) was made for. */
    private static AppContext clientOwner;

    public static synchronized AsyncHttpClient getHttpClient() {
        AppContext app = AppContext.getInstance();
        // The client is rebuilt when the application instance changes, so the cookie store never
        // belongs to an earlier one. A client made before AppContext exists has no store and is
        // replaced once it does.
        if (client == null || clientOwner != app) {
            AsyncHttpClient c = new AsyncHttpClient();
            c.setTimeout(TIMEOUT_MS);
            if (app != null) {
                c.setCookieStore(new PersistentCookieStore(app));
                String cookie = getCookie(app);
                if (!TextUtils.isEmpty(cookie)) {
                    // The cookie saved at login is sent as a header, in addition to those in the
                    // store.
                    c.addHeader("Cookie", cookie);
                }
            }
            client = c;
            clientOwner = app;
        }
        return client;
    }

    /** The absolute address of a path of the backend; absolute addresses are kept. */
    public static String getAbsoluteApiUrl(String partUrl) {
        if (partUrl == null) {
            partUrl = "";
        }
        if (partUrl.startsWith("http://") || partUrl.startsWith("https://")) {
            return partUrl;
        }
        String base = AppContext.getInstance().getApiBaseUrl();
        // For example, "/api/login" and "api/login" both give base + "api/login", because the base
        // always ends in "/".
        return base + (partUrl.startsWith("/") ? partUrl.substring(1) : partUrl);
    }

    public static void get(String partUrl, AsyncHttpResponseHandler handler) {
        getHttpClient().get(getAbsoluteApiUrl(partUrl), handler);
    }

    public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        getHttpClient().get(getAbsoluteApiUrl(partUrl), params, handler);
    }

    public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        getHttpClient().post(getAbsoluteApiUrl(partUrl), params, handler);
    }

    public static void put(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        getHttpClient().put(getAbsoluteApiUrl(partUrl), params, handler);
    }

    /** DELETE; loopj sends the params in the query string. */
    public static void delete(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        getHttpClient().delete(getAbsoluteApiUrl(partUrl), params, handler);
    }

    /** The cookie saved at login (property "cookie"), or "" if none. */
    public static String getCookie(AppContext appContext) {
        // The "cookie" property is removed by AppContext.cleanLoginInfo at logout.
        String cookie = appContext.getProperty("cookie");
        return cookie == null ? "" : cookie;
    }

    /** Sends that Cookie header with every following request (none when empty). */
    public static void setCookie(String cookie) {
        AsyncHttpClient c = getHttpClient();
        // The header is removed first, so at most one Cookie header is sent.
        c.removeHeader("Cookie");
        if (!TextUtils.isEmpty(cookie)) {
            c.addHeader("Cookie", cookie);
        }
    }
}

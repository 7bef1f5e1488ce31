package cn.com.ralrezo.app.improve.general.api;

import android.text.TextUtils;

import cn.com.ralrezo.app.AppContext;

import com.ma32767.common.baseapp.BaseApplication;
import com.ma32767.common.commonutils.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the backend: {@link #getDefault()} is the {@link ApiService} at
 * {@link AppContext#getApiBaseUrl()} (rebuilt when that setting changed). Every request carries the
 * logged-in user's token as the query parameter "token". GET answers are cached on disk for as long
 * as the request's Cache-Control ({@link #getCacheControl(long)}) allows; without a network the
 * cached answer is used.
 */
public class Api {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of disk cache. The stale limit below is 2 × 24 × 60 × 60
     * = 172,800 s, i.e. two days.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    /** How old a cached answer may be when there is no network. */
    private static final long CACHE_STALE_SECONDS = 2 * 24 * 60 * 60;
    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_TIMEOUT_SECONDS = 20;

    private static ApiService service;
    private static String serviceBaseUrl;
    /**
     * The AppContext the service was built from; its cache directory holds the client's cache.
     */
    private static AppContext serviceOwner;

    /** The service for the current backend address. */
    public static synchronized ApiService getDefault() {
        AppContext app = AppContext.getInstance();
        String baseUrl = app.getApiBaseUrl();
        // Rebuilt when the backend address changed or AppContext is another instance. Otherwise
        // all callers share one client and its cache. The method is synchronized so two threads
        // cannot build two clients at once.
        if (service == null || !baseUrl.equals(serviceBaseUrl) || serviceOwner != app) {
            service = create(app, baseUrl);
            serviceBaseUrl = baseUrl;
            serviceOwner = app;
        }
        return service;
    }

    /** A GET's Cache-Control asking for a fresh answer (the cached one serves only offline). */
    public static String getCacheControl() {
        return getCacheControl(0);
    }

    /** A GET's Cache-Control accepting a cached answer up to maxAgeSeconds old (any age offline). */
    public static String getCacheControl(long maxAgeSeconds) {
        // Online, "max-age=0" makes OkHttp check with the server. Offline, a cached answer up to
        // two days old is served. With none, OkHttp answers 504 without using the network.
        if (isOnline()) {
            return "max-age=" + maxAgeSeconds;
        }
        return "only-if-cached, max-stale=" + CACHE_STALE_SECONDS;
    }

    private static boolean isOnline() {
        BaseApplication app = BaseApplication.getAppContext();
        // Without the application object the call counts as online, so requests go to the network.
        return app == null || NetWorkUtils.isNetConnected(app);
    }

    private static ApiService create(AppContext app, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .cache(new Cache(new File(app.getCacheDir(), "http_cache"), CACHE_SIZE))
                .addInterceptor(new TokenInterceptor())
                .addNetworkInterceptor(new CacheControlInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(AppContext.createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    /** Adds token=&lt;the logged-in user's token&gt; to the query, when there is one. */
    static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            AppContext app = AppContext.getInstance();
            String token = app == null ? null : app.getToken();
            // No token, or the caller set one itself: the request goes out unchanged, so the token
            // is never added twice.
            if (TextUtils.isEmpty(token) || request.url().queryParameter("token") != null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder().addQueryParameter("token", token).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * Gives a GET answer the Cache-Control of its request, so the disk cache keeps it exactly as
     * long as the caller asked (the backend sends no caching headers of its own).
     */
    static class CacheControlInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            String cacheControl = request.header("Cache-Control");
            // Non-GET requests, requests with no Cache-Control and offline requests keep the
            // server's answer as it is.
            if (!"GET".equals(request.method()) || TextUtils.isEmpty(cacheControl)
                    || cacheControl.contains("only-if-cached")) {
                return response;
            }
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build();
        }
    }
}

package cn.com.ralrezo.app.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The older name of the backend client; it sends through {@link ApiHttpClient_CZ}.
 */
public class ApiHttpClient {

    public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        // The same relative-path and cookie rules as ApiHttpClient_CZ.get apply.
        ApiHttpClient_CZ.get(partUrl, params, handler);
    }
}

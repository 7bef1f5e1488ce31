package cn.com.ralrezo.app.api.remote;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Account calls of the older client layer, answered by {@link ChunzhenApi}.
 */
public class OSChinaApi {

    /** The logged-in user's profile (GET api/user/{uid}); the answer is a ResultBean of UserV2. */
    public static void getUserInfo(AsyncHttpResponseHandler handler) {
        // This only forwards the call; ChunzhenApi.getUserInfoSelf builds the request.
        ChunzhenApi.getUserInfoSelf(handler);
    }
}

/*
 * Uploads a local file to Qiniu storage in two asynchronous stages: singleUpload requests an
 * upload token from the backend, and on a successful result queue hands the token and file to an
 * UploadWorker run by a shared AsyncExecutor. The worker passes the file to a Qiniu UploadManager,
 * whose completion handler reports to the caller's UploadListener. Every failure path ends in
 * onError, with the HTTP status, the result code, or 1 when no better code exists.
 */
package cn.com.ralrezo.app.util;

import android.os.Handler;
import android.os.Looper;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.art.QiniuUploadToken;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class QiniuUtil {

    /**
     * Caller-supplied outcome hooks: onSuccess gets the original file path and the key the service
     * stored it under; onError gets a status or result code.
     */
    public interface UploadListener {
        void onSuccess(String file, String key);
        void onError(int code);
    }

    public static final String BUCKET_DOMAIN = "http://uploads.example/";

    UploadManager uploadManager;

    /**
     * Holds only the most recent token handler; each singleUpload call replaces it.
     */
    AsyncHttpResponseHandler tokenHandler;

    private AsyncExecutor executor = new AsyncExecutor();

    private QiniuUtil() {
        uploadManager = new UploadManager();
    }

    private static class SingletonHolder {
        private static final QiniuUtil INSTANCE = new QiniuUtil();
    }

    public static final QiniuUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Fetches an upload token first, then queues the upload; if the token request fails or returns
     * an unsuccessful result, the callback gets onError.
     */
    public void singleUpload(final String file, final UploadListener callback) {

        tokenHandler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onError(statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // getTokenType supplies the full generic type so Gson fills the nested
                // QiniuUploadToken instead of producing a raw map.
                ResultBean<QiniuUploadToken> resultBean = AppContext.createGson().fromJson(responseString, getTokenType());
                if (resultBean != null && resultBean.isSuccess()) {
                    String uploadToken = resultBean.getResult().getToken();
                    queue(uploadToken, file, callback);
                } else {
                    // A null bean, as when the response body is empty, is reported as code 1.
                    callback.onError(resultBean == null ? 1 : resultBean.getCode());
                }
            }
        };

        ChunzhenApi.getUploadToken(tokenHandler);

    }

    public void queue(final String uploadToken, final String file, final UploadListener callback) {

        // Worker creation and executor submission happen on the main thread, whatever thread the
        // token callback arrives on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UploadWorker worker = new UploadWorker(file, uploadToken, callback);
                executor.execute(worker);
            }
        });

    }

    private class UploadWorker extends AsyncExecutor.Worker<String> {

        private String file;
        private String token;
        private UploadListener callback;
        /**
         * Each worker builds its own UploadManager, with a fixed zone at the backend host, rather than using
         * the outer one.
         */
        private UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{AppContext.getInstance().getApiHost()})).build());

        public UploadWorker(String file, String token, UploadListener l) {
            this.file = file;
            this.token = token;
            this.callback = l;
        }

        @Override
        protected String doInBackground() {
            // A null key lets the service choose the object name, which is read back from the
            // response's key field; put itself is asynchronous, so doInBackground returns null at
            // once.
            uploadManager.put(file, null, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            try {
                                // Only status 200 counts as success; a missing response or key
                                // field throws into the catch below and becomes onError(1).
                                if (info.statusCode == 200) {
                                    callback.onSuccess(file, response.getString("key"));
                                } else {
                                    callback.onError(info.statusCode);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(1);
                            }
                        }
                    }, null);
            return null;
        }

    }

    /**
     * The anonymous TypeToken subclass keeps the ResultBean<QiniuUploadToken> type argument at
     * runtime, which a plain Class object cannot express.
     */
    protected Type getTokenType() {
        return new TypeToken<ResultBean<QiniuUploadToken>>() {
        }.getType();
    }
}

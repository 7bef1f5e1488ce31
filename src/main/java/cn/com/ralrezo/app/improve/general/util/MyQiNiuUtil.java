/*
 * Uploads local image files to Qiniu storage and reports public URLs built from the app's bucket
 * domain. The list upload hands each path to the single-file upload, which answers at once for
 * paths that already look uploaded. Results are stored in an array by index, and a synchronized
 * counter calls the list listener only after every file has succeeded. Each getInstance call
 * builds a new instance with its own UploadManager and counter.
 */
package cn.com.ralrezo.app.improve.general.util;

import com.ma32767.common.commonutils.LogUtils;
import com.ma32767.common.commonutils.ToastUitl;
import com.ma32767.common.security.Md5Security;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import cn.com.ralrezo.app.AppContext;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQiNiuUtil {
	private UploadManager uploadManager;
	private final String BUCKET_DOMAIN = AppContext.getInstance().getBucketDomain();
	private final String GIF_EXTENSION = ".gif";
	private int uploadSize;

	private MyQiNiuUtil() {
		// Files over 1 MB (putThreshhold) are sent in 512 KB chunks, and smaller files go in one
		// request. Requests use plain HTTP to a single fixed host from AppContext, with a 10 s
		// connect timeout and a 60 s response timeout.
		Configuration config = new Configuration.Builder().chunkSize(512 *1024)
				.putThreshhold(1024 * 1024)
				.connectTimeout(10).useHttps(false).responseTimeout(60)
				.zone(new FixedZone(new String[]{AppContext.getInstance().getApiHost()})).build();
		uploadManager = new UploadManager(config);
	}

	public static MyQiNiuUtil getInstance() {
		return new MyQiNiuUtil();
	}

	public void upload(List<String> filePathList, String token, final MultiUploadListener listener) {
		// The counter belongs to the instance, so a batch must finish before the same instance
		// starts another.
		uploadSize = 0;
		final int size = filePathList.size();
		// URLs are stored by input index, so the list keeps input order even when uploads finish
		// out of order. An empty list starts no upload, so neither callback is ever called.
		final String[] urlArray = new String[size];
		for (int i = 0; i < filePathList.size(); i++){
			final int tempI = i;
			upload(filePathList.get(i), token, new SingleUploadListener() {
				@Override
				public void onSuccess(String url) {
					onUploadSuccess(tempI, url, listener, urlArray, size);
				}

				@Override
				public void onError(int code) {
					// Each failing file calls onError on its own. Two failures report twice, and
					// the batch never reaches onSuccess.
					listener.onError(code);
				}
			});
		}
	}

	/**
	 * Synchronized so that completion callbacks arriving at the same time each count exactly once.
	 * For example, with 3 files the third success, in any order, brings uploadSize to 3 and
	 * delivers the list.
	 */
	private synchronized void onUploadSuccess(int index, String url, MultiUploadListener listener, String[] urlArray, int size) {
		urlArray[index] = url;
		uploadSize++;
		if (uploadSize == size) {
			LogUtils.logi("MyQiNiuUtil==onSuccess==size==" + size);
			listener.onSuccess(Arrays.asList(urlArray));
		}
	}

	public void upload(String filePath, String token, final SingleUploadListener listener) {
		// verifyPics treats null and any path starting with "http" as already uploaded, so these
		// return at once with no network call. A null path succeeds with a null URL.
		if (ViewUtil.verifyPics(filePath)) {
			//  此种情况的图片是已经上传过的图片有http://，直接返回地址，不需要再上传，带有？e=两个字段，必须去除
			String tempFilePath = filePath;
			if (filePath != null && filePath.contains("?e=")) {
				// Cuts the path at the first "?e=", so "a.jpg?e=1&x=2" becomes "a.jpg".
				tempFilePath = filePath.substring(0, filePath.indexOf("?e="));
			}
			LogUtils.logi("MyQiNiuUtil==onSuccess==" + tempFilePath);
			listener.onSuccess(tempFilePath);
			return;
		}
		String key = null;
		if ((filePath != null) && filePath.endsWith(GIF_EXTENSION)) {
//			... 如果你是上传 .gif 格式的图片，必须有key
			File md5File = new File(filePath);
			if (md5File.exists()) {
				// A GIF's key is the MD5 of its content plus ".gif", so identical GIFs map to the
				// same key. Other files, and GIF paths that don't exist, pass a null key.
				key = Md5Security.getMD5(md5File) + ".gif";
			}
		}
		if (uploadManager == null) {
			return;
		}
		// The URL joins the bucket domain directly to the "key" field of the response body, so the
		// domain must already end with any separator it needs.
		uploadManager.put(filePath, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject res) {
				if (info.isOK()) {
					try {
						LogUtils.logi("MyQiNiuUtil==onSuccess==" + BUCKET_DOMAIN + res.getString("key"));
						listener.onSuccess(BUCKET_DOMAIN + res.getString("key"));
					} catch (JSONException e) {
						e.printStackTrace();
						LogUtils.logi("MyQiNiuUtil==onError==" + e.getMessage());
						// This branch follows an OK response that had no "key" field, so the code
						// passed to onError is the success status.
						listener.onError(info.statusCode);
					}
				} else {
					LogUtils.logi("MyQiNiuUtil==onError==" + info.error);
					listener.onError(info.statusCode);
					ToastUitl.showShort("MyQiNiuUtil==onError==" + info.error);
				}
			}
		}, null);
	}

	public interface MultiUploadListener {
		void onSuccess(List<String> urlList);

		void onError(int code);
	}

	public interface SingleUploadListener {
		void onSuccess(String url);

		void onError(int code);
	}
}

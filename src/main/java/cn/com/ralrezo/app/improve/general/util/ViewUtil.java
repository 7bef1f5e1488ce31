/*
 * Holds small view helpers plus a pipeline that compresses images and then uploads them.
 * compressAndUpload compresses the files, getToken fetches a Qiniu upload token, and uploadPic
 * sends the compressed files through MyQiNiuUtil and hands the URL list to the CallBack. Each Rx
 * step is added to the caller's RxManager. Picture lists are converted between List form and a
 * "|"-joined string, and verifyPics decides which entries count as already uploaded.
 */
package cn.com.ralrezo.app.improve.general.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.webkit.WebView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.QiNiuResult;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.util.UIHelper;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxManager;
import com.ma32767.common.baserx.RxSchedulers;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.commonutils.ToastUitl;
import com.ma32767.common.commonwidget.LoadingDialog;
import com.ma32767.common.compressorutils.Compressor;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ViewUtil {

	public static void setVisibility(View view, boolean b) {
		if (b) {
			// For false the view becomes GONE, not INVISIBLE, so it also gives up its layout
			// space.
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public static boolean getIsStickyChecked(int value) {
		// Only 1 counts as true; 0, negative numbers and every other value give false.
		return value == 1;
	}

	public static void setError(AppCompatEditText v, String msg) {
		// Focus is requested before setError so the error appears on the field the user has to
		// fix.
		v.requestFocus();
		v.setError(msg);
	}

	public static void clickAvatar(boolean isAuth, Context mContext, int uid) {
		if (isAuth) {
			UIHelper.showStudentDetail(mContext, uid);
		} else {
			Bundle bundle = new Bundle();
			bundle.putLong("uid", uid);
			// Non-authenticated profiles open through an implicit action string. startActivity
			// throws if no installed activity handles that action.
			Intent intent = new Intent("easeui.society.detail.action");
			intent.putExtra("BUNDLE_KEY_ARGS", bundle);
			intent.putExtra("BUNDLE_KEY_PAGE", 85);
			mContext.startActivity(intent);
		}
	}

	public static String getEtString(AppCompatEditText et) {
		return et.getText().toString();
	}

	public static void loadHtml(WebView wv, String content) {
		loadHtml(wv, content, "#5F5F5F");
	}

	public static void loadHtml(WebView wv, String content, String textcolor) {
	}

	public static List<String> getListFromPics(String pics) {
		// The "|" is escaped because split takes a regex. Empty input gives a mutable empty list;
		// otherwise the list is fixed-size. For example, "a|b" gives [a, b].
		return FormatUtil.stringIsEmpty(pics) ? new ArrayList<String>() : Arrays.asList(pics.split("\\|"));
	}

	public static String getPicsFromList(List<String> list) {
		StringBuffer stringBuffer = new StringBuffer();
		for (String s : list) {
			// A "|" is put before each item and substring(1) drops the first one, so [a, b]
			// becomes "|a|b" and then "a|b". An empty list returns null.
			stringBuffer.append("|").append(s);
		}
		return stringBuffer.length() == 0 ? null : stringBuffer.toString().substring(1);
	}

	public static List<String> getArray2List(String[] array) {
		List list = null;
		try {
			// Arrays.asList throws on a null array, and the catch turns that into a null return.
			list = Arrays.asList(array);
		} catch (Exception ignored) {

		}
		return list;
	}

	public static List<String> getListFromNames(String names) {
		// split drops trailing empty strings, so "a,b," gives [a, b].
		return FormatUtil.stringIsEmpty(names) ? new ArrayList<String>() : Arrays.asList(names.split(","));
	}

	/**
	 * Turns <br> into newlines and &nbsp; into spaces before stripping tags, so line breaks
	 * survive. Empty input returns null, not "".
	 */
	public static String delHTMLTag(String htmlStr) {
		if (FormatUtil.stringIsEmpty(htmlStr)) {
			return null;
		}
		htmlStr = htmlStr.replaceAll("<br>","\n").replaceAll("&nbsp;"," ");
		// Matching ignores case, so every tag is removed. Only a lowercase "<br>" written exactly
		// that way becomes a newline; "<BR>" or "<br/>" are stripped with no line break.
		Pattern p_html = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);
		return p_html.matcher(htmlStr).replaceAll(""); //过滤html标签
	}

	private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";

	private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";

	private static final String REGEX_HTML = "<[^>]+>";

	private static final String REGEX_SPACE = "\\s*|\t|\r|\n";

	public static void launchUrl(Context activity, int id, String url) {
	    Intent intent = new Intent();
	    intent.setAction("android.intent.action.VIEW");
	    Uri content_url = Uri.parse(url);
	    intent.setData(content_url);
	    try {
		    activity.startActivity(intent);
		    // The article request runs only if startActivity didn't throw, and both response
		    // handlers ignore the result. If no activity can handle the URL, the exception is
		    // printed and the request is skipped.
		    ChunzhenApi.getArticleDetail(id, new TextHttpResponseHandler() {
			    @Override
			    public void onFailure(int statusCode,
			                          Header[] headers,
			                          String responseString,
			                          Throwable throwable) {
			    }

			    @Override
			    public void onSuccess(int statusCode,
			                          Header[] headers,
			                          String responseString) {

			    }
		    });
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
    }

	public static boolean verifyPics(String pics) {
		// Any "http" prefix matches, which includes https. A null value also counts as already
		// uploaded.
		return pics == null || pics.startsWith("http");
	}

	public static boolean viewIs(int viewTag) {
		return viewTag == 1;
	}

	public static void chooseFile(Activity mContext, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		mContext.startActivityForResult(intent, requestCode);
	}

	public static void compressAndUpload(Activity mContext, RxManager mRxManager, List<String> filelList, final CallBack callBack) {
		// Compression runs on an io thread and delivers on the main thread. The compressed paths,
		// not the original ones, are passed on to getToken.
		mRxManager.add(Compressor.getCompressor(mContext).compressToFileListAsObservable(filelList)
				.compose(RxSchedulers.<List<String>>io_main())
				.subscribe(new RxSubscriber<List<String>>(false, mContext, mContext.getString(R.string.compressing)) {
					@Override
					protected void _onNext(List<String> result) {
						getToken(mContext, mRxManager, result, callBack);
					}
				}));
	}

	private static void getToken(final Activity mContext, RxManager mRxManager, final List<String> compressPic, final CallBack callBack) {
		// handleResult unwraps the response into a QiNiuResult, and only its token goes on to the
		// upload.
		mRxManager.add(Api.getDefault().getQiNiuToken(Api.getCacheControl(3600L))
				.compose(RxHelper.handleResult(false))
				.subscribe(new RxSubscriber<QiNiuResult>(false, mContext, mContext.getString(R.string.encrypting)) {
					@Override
					protected void _onNext(QiNiuResult qiNiuResult) {
						uploadPic(mContext, qiNiuResult.getToken(), compressPic, callBack);
					}
				}));
	}

	private static void uploadPic(Activity mContext, String token, List<String> compressPic, final CallBack callBack) {
		// The loading dialog is dismissed only in the upload listener below. An empty file list
		// calls neither callback, so nothing dismisses it.
		LoadingDialog.showDialogForLoading(mContext, mContext.getString(R.string.upload_pic), false, null, false);
		MyQiNiuUtil util = MyQiNiuUtil.getInstance();
		// When several files fail, onError runs once per failure, so the dismiss and the toast can
		// repeat.
		util.upload(compressPic, token, new MyQiNiuUtil.MultiUploadListener() {
			@Override
			public void onSuccess(List<String> urlList) {
				if (callBack != null) {
					// The URL list arrives in the same order as the compressed file list.
					callBack._onNext(urlList);
				}
				LoadingDialog.dismissDialogForLoading();
			}

			@Override
			public void onError(int code) {
				LoadingDialog.dismissDialogForLoading();
				ToastUitl.showShort("error_code=" + code);
			}
		});
	}

	/**
	 * uploadPic calls _onNext with the List<String> of uploaded URLs.
	 */
	public interface CallBack<T> {
		void _onNext(T result);
	}
}

/*
 * Runs the password-reset screen: the user types a phone number, asks for an SMS code, then enters
 * and confirms a new password to submit. onClick sends the code button to handleSms and the submit
 * view to handleRegister, and each one validates input first and then calls ChunzhenApi with a
 * response handler. Those handlers are only assigned in initData, so requests work only after it
 * has run. On a successful reset the handler shows the server message and closes the screen.
 * handleLoginBean and handleLoginSuccess handle a login-style result by saving cookies and the
 * user, then returning RESULT_OK.
 */
package cn.com.ralrezo.app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.ApiHttpClient_CZ;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.base.BaseActivity;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.SmsCode;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.util.RegexValidator;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.widget.TimeButtonV1;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.lang.reflect.Type;

import org.kymjs.kjframe.http.HttpConfig;

public class ForgetPassActivity extends BaseActivity {

	protected static final String TAG = ForgetPassActivity.class
			.getSimpleName();

	private static final String BUNDLE_KEY_REQUEST_CODE = "BUNDLE_KEY_REQUEST_CODE";
	public final static int REQUEST_CODE_INIT = 0x00;

	@Bind(R.id.et_phone)
	EditText mEtPhone;
	@Bind(R.id.et_verify)
	EditText mEtVerify;
	@Bind(R.id.et_password)
	EditText mEtPassword;
	@Bind(R.id.et_password_confirm)
	EditText mEtPasswordConfirm;
	@Bind(R.id.btn_verify_code)
	TimeButtonV1 btn_verify_code;
	@Bind(R.id.tv_register)
	Button btnRegister;
	private int loginType;
	/**
	 * Always REQUEST_CODE_INIT (0); handleLoginSuccess returns it to the caller in the result
	 * intent.
	 */
	private final int requestCode = REQUEST_CODE_INIT;

	/**
	 * Both handlers are null until initData builds them.
	 */
	AsyncHttpResponseHandler smsHandler;
	AsyncHttpResponseHandler resetPassHandler;
	private String mPhone = "";
	private String mVerifyCode = "";
	private String mPassword = "";
	private String mPasswordConfirm = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reset_passwd;
	}

	@Override
	public void initView() {
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.reset_pass;
	}

	@OnClick({ R.id.btn_verify_code, R.id.tv_register })
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_verify_code:
			getSms();
			break;
		case R.id.tv_register:
			handleRegister();
			break;
		default:
			break;
		}
	}

	private void getSms() {
		handleSms();
	}

	/**
	 * prepareForSms returns true when a check fails, so the request is sent only on false. The
	 * phone field is read again after validation, and the countdown on the button starts as soon
	 * as the request is queued, before any reply.
	 */
	private void handleSms() {
		if (!prepareForSms()) {
			mPhone = mEtPhone.getText().toString();
			ChunzhenApi.smsFindPsw(mPhone, smsHandler);
			btn_verify_code.start();
		}
	}

	/**
	 * Checks run in order and stop at the first failure: no network shows a toast; an empty or
	 * non-mobile phone puts an error on the field and focuses it.
	 */
	private boolean prepareForSms() {
		if (!TDevice.hasInternet()) {
			AppContext.showToastShort(R.string.tip_no_internet);
			return true;
		}
		if (mEtPhone.length() == 0
				|| !RegexValidator.isMobile(mEtPhone.getText().toString())) {
			mEtPhone.setError("请输入合法手机号");
			mEtPhone.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * Uses the same "true means stop" rule as handleSms. The wait dialog opened here is closed by
	 * resetPassHandler in both onSuccess and onFailure.
	 */
	private void handleRegister() {
		if (!prepareForReset()) {
			mPhone = mEtPhone.getText().toString();
			mPassword = mEtPassword.getText().toString();
			mVerifyCode = mEtVerify.getText().toString();
			showWaitDialog(R.string.progress_reset);
			ChunzhenApi.resetPassword(mPhone, mPassword, mVerifyCode,
					resetPassHandler);

		}
	}

	/**
	 * Sets the result before finish so the caller gets RESULT_OK plus the request code. The
	 * broadcast tells listeners the user changed, and the user is also cached under the
	 * "NewUserInfoFragment" key.
	 */
	private void handleLoginSuccess(UserV2 user) {
		Intent data = new Intent();
		data.putExtra(BUNDLE_KEY_REQUEST_CODE, requestCode);
		setResult(RESULT_OK, data);
		/**
		 * 发送一条已经登录的广播
		 */
		sendBroadcast(new Intent("net.oschina.action.USER_CHANGE"));
		TDevice.hideSoftKeyboard(getWindow().getDecorView());
		CacheManager.saveObject(this, user, "NewUserInfoFragment");
		finish();
	}

	/**
	 * Stops at the first failing check. For example, password "abc" with confirmation "abd" passes
	 * the empty checks, fails equals, and marks the confirmation field without moving focus.
	 */
	private boolean prepareForReset() {
		if (!TDevice.hasInternet()) {
			AppContext.showToastShort(R.string.tip_no_internet);
			return true;
		}
		if (mEtPhone.length() == 0
				|| !RegexValidator.isMobile(mEtPhone.getText().toString())) {
			mEtPhone.setError("请输入合法手机号");
			mEtPhone.requestFocus();
			return true;
		}
		if (mEtPassword.length() == 0) {
			mEtPassword.setError("请输入密码");
			mEtPassword.requestFocus();
			return true;
		}
		if (mEtPasswordConfirm.length() == 0) {
			mEtPasswordConfirm.setError("请输入确认密码");
			mEtPasswordConfirm.requestFocus();
			return true;
		}
		String psw = mEtPassword.getText().toString();
		String pswConfirm = mEtPasswordConfirm.getText().toString();
		if (StringUtils.isNotNullOrEmpty(psw)) {
			if (!psw.equals(pswConfirm)) {
				mEtPasswordConfirm.setError("确认密码输入不一致");
				return true;
			}
		}
		return false;
	}

	@Override
	public void initData() {
		// Prefills the phone field from the stored "user.phone" property.
		mEtPhone.setText(AppContext.getInstance().getProperty("user.phone"));
		smsHandler = new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				AppContext.showToast(throwable.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// A null parse result shows no message at all.
				ResultBean<SmsCode> resultBean = AppContext.createGson()
						.fromJson(responseString, getSmsCodeType());
				if (resultBean != null) {
					if (resultBean.isSuccess()) {
						AppContext.showToast("验证码送成功");
					} else {
						AppContext.showToast(getTranslatedMsg(resultBean));
					}
				}
			}

		};
		// 重置密码请求结果回调
		resetPassHandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				ResultBean<UserV2> resultBean = AppContext.createGson()
						.fromJson(responseString, getUserType());
				// The dialog is hidden before the result is checked, so it closes even when the
				// server reports failure.
				hideWaitDialog();
				if (resultBean != null) {
					if (resultBean.isSuccess()) {
						AppContext.showToast(getTranslatedMsg(resultBean));
						finish();
					} else {
						AppContext.showToast(getTranslatedMsg(resultBean));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				hideWaitDialog();
				AppContext.showToast(responseString);
			}
		};

	}

	Type getSmsCodeType() {
		return new TypeToken<ResultBean<SmsCode>>() {
		}.getType();
	}

	Type getUserType() {
		return new TypeToken<ResultBean<PageBean<UserV2>>>() {
		}.getType();
	}

	/**
	 * A code of 0 means success. The cookie text is built from the client's cookie store as
	 * name=value pairs, each followed by ';', for example a=1 and b=2 give "a=1;b=2;". If the
	 * store gives nothing, the Set-Cookie header values are joined instead and the final ';' is
	 * cut off, so "x" and "y" give "x;y". When the store is null, every cookie step is skipped.
	 */
	private void handleLoginBean(ResultBean<UserV2> resultBean, Header[] headers) {
		if (resultBean.getCode() == 0) {
			UserV2 user = resultBean.getResult();
			AsyncHttpClient client = ApiHttpClient_CZ.getHttpClient();
			CookieStore mCookieStore = (CookieStore) client.getHttpContext()
					.getAttribute("http.cookie-store");
			if (mCookieStore != null) {
				String tmpcookies = "";
				for (Cookie c : mCookieStore.getCookies()) {
					TLog.log(TAG, "cookie:" + c.getName() + " " + c.getValue());
					tmpcookies += (c.getName() + "=" + c.getValue() + ";");
				}
				// fall back to the Set-Cookie response headers
				if (TextUtils.isEmpty(tmpcookies) && null != headers) {
					for (Header header : headers) {
						String key = header.getName();
						String value = header.getValue();
						if (key.contains("Set-Cookie")) {
							tmpcookies += value + ";";
						}
					}
					if (tmpcookies.length() > 0) {
						tmpcookies = tmpcookies.substring(0,
								tmpcookies.length() - 1);
					}
				}
				TLog.log(TAG, "cookies:" + tmpcookies);
				// The cookie is first saved as a property, then read back through getCookie for
				// the API client, and also copied into HttpConfig.sCookie.
				AppContext.getInstance().setProperty("cookie", tmpcookies);
				ApiHttpClient_CZ.setCookie(ApiHttpClient_CZ
						.getCookie(AppContext.getInstance()));
				HttpConfig.sCookie = tmpcookies;
			}
			// The phone and password come from the fields captured in handleRegister, and they are
			// saved with remember-me set.
			user.setPhone(mPhone);
			user.setPassword(mPassword);
			user.setRememberMe(true);
			AppContext.getInstance().saveUserInfo(user);
			hideWaitDialog();
			handleLoginSuccess(user);
		} else {
			// On any nonzero code the stored login is cleared and the server message is shown.
			AppContext.getInstance().cleanLoginInfo();
			AppContext.showToast(resultBean.getMessage());
		}
	}
}

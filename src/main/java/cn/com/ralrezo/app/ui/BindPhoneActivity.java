/*
 * The user enters a mobile number, requests an SMS code, then submits the number and code. The
 * bind request also sends the openid and source read from the launching intent. initData must run
 * before any click, because it reads those extras and creates the two response handlers that
 * getSms and handleBind pass to the API. Validation stores the accepted input in fields that the
 * requests then read. A separate JSON handler stores cookies and user data, then returns
 * RESULT_OK.
 */
package cn.com.ralrezo.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.ApiHttpClient_CZ;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.api.remote.OSChinaApi;
import cn.com.ralrezo.app.base.BaseActivity;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.SmsCode;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.util.RegexValidator;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.widget.TimeButtonV1;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpConfig;

/**
 * 绑定界面
 */
public class BindPhoneActivity extends BaseActivity {

    @Bind(R.id.et_phone)
    EditText mEtPhone;//手机
    @Bind(R.id.et_verify)
    EditText mEtVerify;//手机验证码
    @Bind(R.id.et_password)
    EditText mEtPassword;//密码
    @Bind(R.id.btn_verify_code)
    TimeButtonV1 btn_verify_code;// 验证码
    @Bind(R.id.tv_register)
    Button btnRegister;// 注册

    protected static final String TAG = BindPhoneActivity.class.getSimpleName();

    private static final String BUNDLE_KEY_REQUEST_CODE = "BUNDLE_KEY_REQUEST_CODE";
    public static final int REQUEST_CODE_INIT = 0x00;
    /**
     * This is always REQUEST_CODE_INIT (0) and is sent back to the caller under
     * BUNDLE_KEY_REQUEST_CODE.
     */
    private final int requestCode = REQUEST_CODE_INIT;

    /**
     * These fields start as empty strings. Validation overwrites them only when a check passes, so
     * a failed check keeps the last accepted value.
     */
    private String mPhone = "";
    private String mVerifyCode = "";
    private String mPassword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
    }

    /**
     * The back key does nothing, and hasBackButton returns false, so this screen closes only
     * through finish, for example after a successful bind.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.bind;
    }

    @OnClick({R.id.tv_register, R.id.btn_verify_code})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                handleBind();
                break;
            case R.id.btn_verify_code:
                getSms();
                break;
        }
    }

    /**
     * The && stops at the first failed check, so when the phone is invalid the code field is not
     * checked and shows no error. The bind reply is handled by smsBindHandler.
     */
    private void handleBind() {
        if (verifyPhone() && verifyCode()) {
            ChunzhenApi.smsBind(openid, mPhone, mVerifyCode, source, smsBindHandler);
        }
    }

    /**
     * Any non-empty text is accepted as the code, with no format check.
     */
    private boolean verifyCode() {
        boolean isOk = false;
        if (mEtVerify.length() > 0) {
            mVerifyCode = mEtVerify.getText().toString();
            isOk = true;
        } else {
            mEtVerify.setError("请输入验证码");
        }
        return isOk;
    }

    /**
     * The SMS request is sent and start is called on the timer button right away, without waiting
     * for the reply.
     */
    private void getSms() {
        if (verifyPhone()) {
            ChunzhenApi.smsOpenIdBind(mPhone, smsHandler);
            btn_verify_code.start();
        }
    }

    /**
     * Returns true only for non-empty text that RegexValidator.isMobile accepts, and stores it in
     * mPhone. Empty input and rejected numbers each set a different error on the field.
     */
    private boolean verifyPhone() {
        boolean isOk = false;
        if (mEtPhone.length() > 0) {
            String accout = mEtPhone.getText().toString();
            if (!RegexValidator.isMobile(accout)) {
                mEtPhone.setError("手机号不正确");
            } else {
                mPhone = mEtPhone.getText().toString();
                isOk = true;
            }
        } else {
            mEtPhone.setError("请输入手机号");
        }
        return isOk;
    }

    private void handleLogin() {
        if (prepareForLogin()) return;

        mPhone = mEtPhone.getText().toString();
        mPassword = mEtPassword.getText().toString();

        // 登陆
        showWaitDialog(R.string.progress_login);
    }

    /**
     * setResult runs before finish so that the caller receives RESULT_OK with the request code.
     * Before finishing, this also broadcasts the user-change action and caches the user under the
     * key NewUserInfoFragment.
     */
    private void handleLoginSuccess(UserV2 user) {
        Intent data = new Intent();
        data.putExtra(BUNDLE_KEY_REQUEST_CODE, requestCode);
        setResult(Activity.RESULT_OK, data);

        sendBroadcast(new Intent("net.oschina.action.USER_CHANGE"));
        TDevice.hideSoftKeyboard(getWindow().getDecorView());
        //保存用户信息
        CacheManager.saveObject(BindPhoneActivity.this, user, "NewUserInfoFragment");
        finish();
    }

    /**
     * 登陆成功
     */
    private void handleLoginSuccess() {
        Intent data = new Intent();
        data.putExtra(BUNDLE_KEY_REQUEST_CODE, requestCode);
        setResult(Activity.RESULT_OK, data);

        sendBroadcast(new Intent("net.oschina.action.USER_CHANGE"));

        TDevice.hideSoftKeyboard(getWindow().getDecorView());

        OSChinaApi.getUserInfo(new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    Type type = new TypeToken<ResultBean<UserV2>>() {
                    }.getType();
                    ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(responseString, type);
                    if (resultBean.isSuccess()) {
                        UserV2 userInfo = resultBean.getResult();
                        //保存用户信息
                        CacheManager.saveObject(BindPhoneActivity.this, userInfo, "NewUserInfoFragment");
                        BindPhoneActivity.this.finish();
                    } else {
                        AppContext.showToast(getTranslatedMsg(resultBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, e);
                }
            }
        });
    }

    /**
     * 做登陆验证，如果验证失败,返回true
     */
    private boolean prepareForLogin() {
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
            return true;
        }
        if (mEtPhone.length() == 0) {
            mEtPhone.setError("请输入邮箱/用户名");
            mEtPhone.requestFocus();
            return true;
        }

        if (mEtPassword.length() == 0) {
            mEtPassword.setError("请输入密码");
            mEtPassword.requestFocus();
            return true;
        }
        return false;
    }

    // 绑定用户信息
    private String openid;
    private String source;

    /**
     * Only code 0 with a non-null user goes on to handleLoginBean. Headers are passed as null, so
     * there cookies come only from the cookie store. Any other reply shows the server message.
     */
    public final AsyncHttpResponseHandler mHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Type type = new TypeToken<ResultBean<UserV2>>() {
            }.getType();
            ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(response.toString(),
                    type);
            UserV2 loginUserBean = resultBean.getResult();
            if (resultBean.getCode() == 0 && loginUserBean != null) {
                handleLoginBean(resultBean, null);
            } else {
                Toast.makeText(BindPhoneActivity.this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            AppContext.showToast("网络出错" + responseString);
        }


        // onFinish runs after success or failure, so the wait dialog is hidden either way.
        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
        }


    };

    /**
     * The handlers created here stay null until this runs.
     */
    @Override
    public void initData() {
        //获取用户信息
        Bundle bundle = getIntent().getExtras();
        openid = bundle.getString("openid");
        source = bundle.getString("source");

        smsHandler = new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                AppContext.showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // Gson returns null for an empty body, and in that case nothing is shown.
                ResultBean<SmsCode> resultBean = AppContext.createGson().fromJson(responseString, getSmsCodeType());
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        AppContext.showToast("验证码发送成功");
                    } else {
                        AppContext.showToast(getTranslatedMsg(resultBean));
                    }
                }
            }
        };

        smsBindHandler = new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                AppContext.showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    // getInt throws JSONException if the reply is not JSON or has no numeric code,
                    // and the catch then shows the generic failure toast. For example,
                    // {"code":140} shows the wrong-code toast and keeps the screen open; only code
                    // 0 finishes.
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {//绑定成功
                        AppContext.showToast("绑定成功");
                        BindPhoneActivity.this.finish();
                    }else if( code == 140){//验证码错误
                        AppContext.showToast("验证码错误");
                    } else {
                        AppContext.showToast("绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.showToast("绑定失败");
                }
            }
        };

    }

    AsyncHttpResponseHandler smsHandler;

    AsyncHttpResponseHandler smsBindHandler;

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson fills the result as
     * SmsCode. A new token is built on every call.
     */
    Type getSmsCodeType() {
        return new TypeToken<ResultBean<SmsCode>>() {
        }.getType();
    }

    private void handleLoginBean(ResultBean<UserV2> resultBean, Header[] headers) {
        if (resultBean.getCode() == 0) {
            UserV2 user = resultBean.getResult();
            AsyncHttpClient client = ApiHttpClient_CZ.getHttpClient();
            // When the client's context has no cookie store, neither the cookie property nor
            // HttpConfig.sCookie is changed.
            CookieStore cookieStore = (CookieStore) client.getHttpContext().getAttribute("http.cookie-store");

            if (cookieStore != null) {
                String tmpcookies = "";
                // Each cookie is appended as name=value followed by ';'. For example, a=1 and b=2
                // give "a=1;b=2;", keeping the final separator.
                for (Cookie cookie : cookieStore.getCookies()) {
                    TLog.log(TAG, "cookie:" + cookie.getName());
                    tmpcookies += cookie.getName() + "=" + cookie.getValue() + ";";
                }
                //检查 cookiesStore，如果为空则从头部读取
                if (TextUtils.isEmpty(tmpcookies) && headers != null) {
                    // This fallback runs only when the store produced nothing. Each header whose
                    // name contains Set-Cookie adds its value plus ';', and the last ';' is then
                    // cut, so x=1 and y=2 give "x=1;y=2".
                    for (Header h : headers) {
                        String k = h.getName();
                        String v = h.getValue();
                        if (k.contains("Set-Cookie")) {
                            tmpcookies += v + ";";
                        }
                    }
                    if (tmpcookies.length() > 0) {
                        tmpcookies = tmpcookies.substring(0, tmpcookies.length() - 1);
                    }
                }

                // The property is saved before ApiHttpClient_CZ.getCookie is called with the app
                // instance, and the same string is mirrored into HttpConfig.sCookie.
                AppContext.getInstance().setProperty("cookie", tmpcookies);
                ApiHttpClient_CZ.setCookie(ApiHttpClient_CZ.getCookie(AppContext.getInstance()));

                HttpConfig.sCookie = tmpcookies;
            }
            // The user is saved with this screen's phone and password and remember-me set, before
            // handleLoginSuccess finishes the screen.
            user.setPhone(mPhone);
            user.setPassword(mPassword);
            user.setRememberMe(true);
            AppContext.getInstance().saveUserInfo(user);
            hideWaitDialog();
            handleLoginSuccess(user);
        } else {
            // Any non-zero code clears the stored login data and shows the server message.
            AppContext.getInstance().cleanLoginInfo();
            AppContext.showToast(resultBean.getMessage());
        }
    }

}

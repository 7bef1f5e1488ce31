/*
 * Drives phone-number sign-up: the user asks for an SMS code, types the code and the password
 * twice, and registers. After a successful register, the same phone and password log the user in
 * at once. Clicks reach onClick, which checks the fields and sends requests through three response
 * handlers built in initData, so those handlers are null until initData runs. The login handler
 * saves the user, tells other screens, signs in to chat, analytics and push services, and opens
 * the identity selector.
 */
package cn.com.ralrezo.app.ui;

import android.content.Intent;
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
import cn.com.ralrezo.app.improve.general.activitys.IdentitySelectorActivity;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;
import cn.com.ralrezo.app.util.ChatUtil;
import cn.com.ralrezo.app.util.MsgUtil;
import cn.com.ralrezo.app.util.RegexValidator;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.widget.TimeButtonV1;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonutils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    protected static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Extra key under which the result intent carries requestCode back to the caller.
     */
    private static final String BUNDLE_KEY_REQUEST_CODE = "BUNDLE_KEY_REQUEST_CODE";
    public static final int REQUEST_CODE_INIT = 0;
    /**
     * Final and set here, so the result intent always carries 0.
     */
    private final int requestCode = REQUEST_CODE_INIT;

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

    /**
     * Copied from the inputs only when a request is sent. regHandler reads mPhone and mPassword
     * later to log in.
     */
    private String mPhone = "";
    private String mVerifyCode = "";
    private String mPassword = "";
    private String mPasswordConfirm = "";


    /**
     * Built in initData and passed to each request.
     */
    AsyncHttpResponseHandler smsHandler;
    AsyncHttpResponseHandler regHandler;
    AsyncHttpResponseHandler loginHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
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
        return R.string.register;
    }

    @OnClick({R.id.btn_verify_code,R.id.tv_register})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
     * Gson needs a TypeToken subclass to keep the generic argument, so the result parses as
     * SmsCode rather than a map.
     */
    Type getSmsCodeType(){
        return new TypeToken<ResultBean<SmsCode>>() {
        }.getType();
    }
    Type getUserType(){
        return new TypeToken<ResultBean<UserV2>>() {}.getType();
    }

    /**
     * prepareForSms returns true when sending must be blocked, so the request goes out only on
     * false. The countdown starts at once, without waiting for the server reply.
     */
    private void handleSms() {
        if (!prepareForSms()) {
            mPhone = mEtPhone.getText().toString();

            ChunzhenApi.smsRegister(mPhone, smsHandler);
            btn_verify_code.start();
        }
    }

    private void handleRegister() {

        // Inputs are read only after the checks pass. regHandler closes the wait dialog opened
        // here on failure, and loginHandler closes it when login ends.
        if (!prepareForRegister()) {
            mPhone = mEtPhone.getText().toString();
            mPassword = mEtPassword.getText().toString();
            mVerifyCode = mEtVerify.getText().toString();

            showWaitDialog(R.string.progress_register);
            ChunzhenApi.register(mPhone, mPassword,mVerifyCode, regHandler);
        }
    }

    /**
     * Stores the user under the "NewUserInfoFragment" cache key, unlike the login path, which uses
     * MyInfoFragment.CACHE_NAME.
     */
    private void handleLoginSuccess(UserV2 user) {
        Intent data = new Intent();
        // setResult comes before finish so the caller gets RESULT_OK with the request code.
        data.putExtra(BUNDLE_KEY_REQUEST_CODE, requestCode);
        setResult(RESULT_OK, data);

        // 发送通知广播
        sendBroadcast(new Intent("net.oschina.action.USER_CHANGE"));
        // 隐藏软键盘
        TDevice.hideSoftKeyboard(getWindow().getDecorView());
        // 保存用户登录信息
        CacheManager.saveObject(this, user, "NewUserInfoFragment");
        // finish Activity
        finish();
    }

    /**
     * Reports success to the caller at once, then fetches the user profile. It finishes only when
     * the profile parses as a successful result. onFailure does nothing, so the screen stays open
     * after a failed fetch.
     */
    private void handleLoginSuccess() {
        Intent data = new Intent();
        data.putExtra(BUNDLE_KEY_REQUEST_CODE, requestCode);
        setResult(RESULT_OK, data);

        // 发送通知广播
        sendBroadcast(new Intent("net.oschina.action.USER_CHANGE"));
        // 隐藏软键盘
        TDevice.hideSoftKeyboard(getWindow().getDecorView());

        OSChinaApi.getUserInfo(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    Type type = new TypeToken<ResultBean<UserV2>>() {
                    }.getType();
                    ResultBean resultBean = AppContext.createGson().fromJson(responseString, type);
                    if (resultBean.isSuccess()) {
                        UserV2 userInfo = (UserV2) resultBean.getResult();
                        // 保存用户登录信息
                        CacheManager.saveObject(RegisterActivity.this, userInfo, "NewUserInfoFragment");
                        // finish Activity
                        finish();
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
     * Returns true when the SMS request must not be sent. With no network it shows a toast. An
     * empty or non-mobile phone number sets an error on the field and focuses it.
     */
    private boolean prepareForSms() {
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
            return true;
        }
        if (mEtPhone.length() == 0 || !RegexValidator.isMobile(mEtPhone.getText().toString())) {
            mEtPhone.setError("请输入合法手机号");
            mEtPhone.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Checks run in screen order and stop at the first problem, so only one field shows an error
     * at a time. True means do not register.
     */
    private boolean prepareForRegister() {
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
            return true;
        }
        if (mEtPhone.length() == 0 || !RegexValidator.isMobile(mEtPhone.getText().toString())) {
            mEtPhone.setError("请输入合法手机号");
            mEtPhone.requestFocus();
            return true;
        }
        if (mEtVerify.length() == 0) {
            mEtVerify.setError("请输入验证码");
            mEtVerify.requestFocus();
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
        //两次密码输入不正确
        String psw = mEtPassword.getText().toString();
        String pswConfirm = mEtPasswordConfirm.getText().toString();
        // Strings are compared exactly, so "abc" against "abc " counts as a mismatch. Focus is
        // left where it is.
        if (StringUtils.isNotNullOrEmpty(psw) && !psw.equals(pswConfirm)) {
            mEtPasswordConfirm.setError("确认密码输入不一致");
            return true;
        }

        return false;
    }

    @Override
    public void initData() {

        // SMS replies only show a toast. An empty body parses to null and shows nothing.
        smsHandler = new TextHttpResponseHandler() {

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                AppContext.showToast(responseString);
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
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
        regHandler = new TextHttpResponseHandler() {

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                hideWaitDialog();
                AppContext.showToast(responseString);
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
                ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(responseString,getUserType());
                if (resultBean != null) {
                    // A successful register keeps the wait dialog open and logs in with the phone
                    // and password saved in handleRegister. Only a server-side error closes the
                    // dialog here.
                    if (resultBean.isSuccess()) {// 注册成功后自动登录
                        ChunzhenApi.login(mPhone, mPassword,loginHandler);
                    } else {
                        hideWaitDialog();
                        AppContext.showToast(getTranslatedMsg(resultBean));
                    }

                }
            }
        };
        // Login replies come as JSON objects. The object is turned back into a string so Gson can
        // map it onto ResultBean<UserV2>.
        loginHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Type type = new TypeToken<ResultBean<UserV2>>() {
                }.getType();
                hideWaitDialog();
                try {
                    ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(response.toString(), type);
                    if (resultBean != null) {
                        UserV2 loginUserBean = resultBean.getResult();
                        // Success needs both code 0 and a non-null user. Otherwise the stored
                        // login info is cleared and a message is shown.
                        if (resultBean.getCode() == 0 && loginUserBean != null) {
                            // handleLoginBean saves the user and calls finish, but finish only
                            // schedules the close, so the steps below still run in this callback.
                            handleLoginBean(resultBean, null, false);
                            //通知其他界面已登录
                            AppContext.getInstance().mRxManager.post("onlogin", null);
                            //登录Im
                            ChatUtil.getInstance().login("u" + resultBean.getResult().getId(), "ralrezo");

                            // Saves the user again under the same cache key handleLoginSuccess
                            // used, then opens the identity selector from the finishing activity.
                            CacheManager.saveObject(RegisterActivity.this, loginUserBean, MyInfoFragment.CACHE_NAME);
                            IdentitySelectorActivity.launch(RegisterActivity.this);


                            MobclickAgent.onProfileSignIn("u"+resultBean.getResult().getId());
                            PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                            mPushAgent.addAlias("u"+resultBean.getResult().getId(), "CUSTOM_ID", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    LogUtils.logi("add_alias===" + isSuccess);
                                }
                            });
                        } else {
                            AppContext.getInstance().cleanLoginInfo();

                            // MsgUtil maps the server message to display text. When it has no
                            // mapping, the raw message is shown.
                            String msg = MsgUtil.getInstance().getMsg(resultBean.getMessage());
                            if(StringUtils.isNullOrEmpty(msg)){
                                msg = resultBean.getMessage();
                            }
                            AppContext.showToast(msg);
                        }
                    }

                } catch (Exception e) {
                    // Any exception in the steps above, not just in parsing, ends here with a
                    // short parse-failure toast.
                    Toast.makeText(RegisterActivity.this, "解析失败", Toast.LENGTH_SHORT).show();
                }


            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                AppContext.showToast("网络出错" + responseString);

            }

            // onFinish runs after either outcome, so the dialog closes even on failure.
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        };

    }
    /**
     * Acts only for code 0. With otherLogin false, the user gets the phone and password typed on
     * this screen and remember-me is set before AppContext saves it.
     */
    private void handleLoginBean(ResultBean<UserV2> resultBean, Header[] headers, boolean otherLogin) {
        if (resultBean.getCode() == 0) {
            UserV2 user = resultBean.getResult();
            AsyncHttpClient client = ApiHttpClient_CZ.getHttpClient();
            client.getHttpContext();
            if (otherLogin) {

            } else {
                user.setPhone(mPhone);
                user.setPassword(mPassword);
                user.setRememberMe(true);
            }
            // 用户登录成功后的处理
            AppContext.getInstance().saveUserInfo(user);

            hideWaitDialog();
            // 返回数据
            handleLoginSuccess(user, otherLogin);
        }
    }
    /**
     * With otherLogin true, the result and broadcast are still sent but the activity stays open.
     * handleLoginBean is called here only with false, so the login path finishes.
     */
    private void handleLoginSuccess(UserV2 user, boolean otherLogin) {
        Intent data = new Intent();
        data.putExtra(BUNDLE_KEY_REQUEST_CODE, requestCode);
        setResult(RESULT_OK, data);

        // 发送通知广播
        sendBroadcast(new Intent("net.oschina.action.USER_CHANGE"));
        // 隐藏软键盘
        TDevice.hideSoftKeyboard(getWindow().getDecorView());
        // 保存用户登录信息
        CacheManager.saveObject(this, user, MyInfoFragment.CACHE_NAME);
        // finish Activity
        if (!otherLogin) {
            finish();
        }

    }

}

package cn.com.ralrezo.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.base.BaseActivity;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;
import cn.com.ralrezo.app.util.ChatUtil;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonutils.LogUtils;
import com.tencent.signin.ThirdPartySignIn;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: phone and password, or a WeChat / QQ openid. A successful login is saved in
 * AppContext, announced with the Rx event "onlogin" and signs the user into the chat service.
 * An openid that no account has bound yet opens BindPhoneActivity; after binding, the openid
 * login is tried once more.
 */
public class LoginActivity extends BaseActivity {
    /** The password shared by every chat account (see RegisterActivity). */
    private static final String CHAT_PASSWORD = "ralrezo";
    /** The server's answer to an openid that no account has bound (OPENID_NOT_BOUND). */
    private static final int CODE_OPENID_NOT_BOUND = 130;
    static final int REQUEST_BIND = 11;
    static final int REQUEST_REGISTER = 12;

    EditText mEtPhone;
    EditText mEtPassword;

    private String mPhone = "";
    private String mPassword = "";
    /** The openid and platform of the last third-party attempt, kept while the bind screen is open. */
    private String mOpenid;
    private String mSource;

    public static void show(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_login;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.screens_login;
    }

    @Override
    public void initView() {
        mEtPhone = (EditText) findViewById(R.id.scr_login_phone);
        mEtPassword = (EditText) findViewById(R.id.scr_login_password);
        findViewById(R.id.scr_login_submit).setOnClickListener(this);
        findViewById(R.id.scr_login_register).setOnClickListener(this);
        findViewById(R.id.scr_login_forget).setOnClickListener(this);
        findViewById(R.id.scr_login_weixin).setOnClickListener(this);
        findViewById(R.id.scr_login_qq).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The phone of the last login is offered again.
        String phone = AppContext.getInstance().getProperty("user.phone");
        if (StringUtils.isNotNullOrEmpty(phone)) {
            mEtPhone.setText(phone);
            mEtPassword.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scr_login_submit) {
            handleLogin();
        } else if (id == R.id.scr_login_register) {
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
        } else if (id == R.id.scr_login_forget) {
            startActivity(new Intent(this, ForgetPassActivity.class));
        } else if (id == R.id.scr_login_weixin) {
            handleOpenLogin(ThirdPartySignIn.PLATFORM_WEIXIN);
        } else if (id == R.id.scr_login_qq) {
            handleOpenLogin(ThirdPartySignIn.PLATFORM_QQ);
        }
    }

    /** Returns true (and marks the field) when the form cannot be sent. */
    private boolean prepareForLogin() {
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
            return true;
        }
        if (mEtPhone.length() == 0) {
            mEtPhone.setError("请输入手机号");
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

    private void handleLogin() {
        if (prepareForLogin()) {
            return;
        }
        mPhone = mEtPhone.getText().toString().trim();
        mPassword = mEtPassword.getText().toString();
        showWaitDialog(R.string.progress_login);
        ChunzhenApi.login(mPhone, mPassword, new LoginHandler(false));
    }

    private void handleOpenLogin(final String platform) {
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
            return;
        }
        ThirdPartySignIn.authorize(this, platform, new ThirdPartySignIn.Callback() {
            @Override
            public void onComplete(String source, String openid) {
                mOpenid = openid;
                mSource = source;
                sendOpenLogin(false);
            }

            @Override
            public void onError(String source, String message) {
                AppContext.showToast("授权失败：" + message);
            }
        });
    }

    /**
     * Logs in with the pending openid. afterBind is true for the one retry that follows the bind
     * screen; a still unbound openid then stays on this screen instead of opening it again.
     */
    private void sendOpenLogin(boolean afterBind) {
        showWaitDialog(R.string.progress_login);
        LoginHandler handler = new LoginHandler(true);
        handler.afterBind = afterBind;
        // open_login parses its argument as OpenInfo JSON.
        String openInfo;
        try {
            openInfo = new JSONObject().put("openid", mOpenid).toString();
        } catch (JSONException e) {
            hideWaitDialog();
            return;
        }
        if (ThirdPartySignIn.PLATFORM_QQ.equals(mSource)) {
            ChunzhenApi.loginByQQ(openInfo, handler);
        } else {
            ChunzhenApi.loginByWexin(openInfo, handler);
        }
    }

    private void openBindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("openid", mOpenid);
        intent.putExtra("source", mSource);
        startActivityForResult(intent, REQUEST_BIND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND) {
            // The bind screen only closes by itself once the phone is bound (back is disabled
            // there), so the openid login is tried again.
            if (StringUtils.isNotNullOrEmpty(mOpenid)) {
                sendOpenLogin(true);
            }
        } else if (requestCode == REQUEST_REGISTER) {
            // RegisterActivity logs the new account in by itself.
            if (AppContext.getInstance().isLogin()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private Type getUserType() {
        return new TypeToken<ResultBean<UserV2>>() {
        }.getType();
    }

    /** Handles the answer of api/login for both the password and the openid login. */
    private class LoginHandler extends TextHttpResponseHandler {
        private final boolean openLogin;
        boolean afterBind;

        LoginHandler(boolean openLogin) {
            this.openLogin = openLogin;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ResultBean<UserV2> resultBean;
            try {
                resultBean = AppContext.createGson().fromJson(responseString, getUserType());
            } catch (RuntimeException e) {
                AppContext.showToast("解析失败");
                return;
            }
            if (resultBean == null) {
                AppContext.showToast("登录失败");
                return;
            }
            UserV2 user = resultBean.getResult();
            if (resultBean.getCode() == 0 && user != null) {
                if (!openLogin) {
                    user.setPhone(mPhone);
                    user.setPassword(mPassword);
                }
                user.setRememberMe(true);
                handleLoginSuccess(user);
            } else if (openLogin && !afterBind && resultBean.getCode() == CODE_OPENID_NOT_BOUND) {
                // No account is bound to this openid yet: bind a phone first.
                openBindPhone();
            } else {
                AppContext.getInstance().cleanLoginInfo();
                String msg = getTranslatedMsg(resultBean);
                AppContext.showToast(StringUtils.isNullOrEmpty(msg) ? "登录失败" : msg);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            AppContext.showToast("网络出错" + (responseString == null ? "" : responseString));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
        }
    }

    private void handleLoginSuccess(UserV2 user) {
        AppContext.getInstance().saveUserInfo(user);
        CacheManager.saveObject(this, user, MyInfoFragment.CACHE_NAME);
        sendBroadcast(new Intent("net.oschina.action.USER_CHANGE"));
        // 通知其他界面已登录
        AppContext.getInstance().mRxManager.post("onlogin", null);
        // 登录Im
        ChatUtil.getInstance().login("u" + user.getId(), CHAT_PASSWORD);

        MobclickAgent.onProfileSignIn("u" + user.getId());
        PushAgent.getInstance(getApplicationContext()).addAlias("u" + user.getId(), "CUSTOM_ID",
                new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtils.logi("add_alias===" + isSuccess);
                    }
                });

        TDevice.hideSoftKeyboard(getWindow().getDecorView());
        AppContext.showToastShort("登录成功");
        setResult(RESULT_OK);
        finish();
    }
}

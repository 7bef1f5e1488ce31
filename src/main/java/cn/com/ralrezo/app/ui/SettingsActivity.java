package cn.com.ralrezo.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.base.BaseActivity;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.util.ChatUtil;
import cn.com.ralrezo.app.util.StringUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonutils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import cz.msebera.android.httpclient.Header;

/**
 * Settings in their plainest form: the signed-in account and log-out.
 * Log-out tells the server (api/logout, which ends the token) and then forgets the login locally
 * through AppContext.Logout(), which posts "onlogout".
 */
public class SettingsActivity extends BaseActivity {

    TextView mTvAccount;
    Button mBtnLogout;

    public static void show(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_settings;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.screens_settings;
    }

    @Override
    public void initView() {
        mTvAccount = (TextView) findViewById(R.id.scr_settings_account);
        mBtnLogout = (Button) findViewById(R.id.scr_settings_logout);
        mBtnLogout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        updateView();
    }

    private void updateView() {
        AppContext app = AppContext.getInstance();
        if (app.isLogin()) {
            UserV2 user = app.getLoginUser();
            String name = null;
            if (user != null) {
                name = StringUtils.isNotNullOrEmpty(user.getRealname()) ? user.getRealname() : user.getNickname();
                if (StringUtils.isNullOrEmpty(name)) {
                    name = user.getPhone();
                }
            }
            mTvAccount.setText("当前账号：" + (name == null ? "" : name));
            mBtnLogout.setVisibility(View.VISIBLE);
        } else {
            mTvAccount.setText("未登录");
            mBtnLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr_settings_logout) {
            logout();
        }
    }

    private void logout() {
        String token = AppContext.getInstance().getToken();
        if (StringUtils.isNullOrEmpty(token)) {
            // Nothing to end on the server (ChunzhenApi.logout sends nothing without a token).
            logoutLocally();
            return;
        }
        showWaitDialog(R.string.progress_submit);
        ChunzhenApi.logout(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtils.logi("logout request failed: " + statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // The local login ends whatever the server answered.
                logoutLocally();
            }
        });
    }

    private void logoutLocally() {
        long uid = AppContext.getInstance().getLoginId();
        if (uid > 0) {
            PushAgent.getInstance(getApplicationContext()).deleteAlias("u" + uid, "CUSTOM_ID", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtils.logi("delete_alias===" + isSuccess);
                }
            });
        }
        ChatUtil.getInstance().logout();
        MobclickAgent.onProfileSignOff();
        AppContext.getInstance().Logout();
        AppContext.showToastShort("已退出登录");
        updateView();
        finish();
    }
}

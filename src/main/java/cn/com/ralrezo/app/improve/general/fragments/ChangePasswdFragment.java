/*
 * Validates an old/new/confirm password form and sends a change-password request, opened from a
 * title bar whose confirm text triggers submission. confirm checks the network and the login
 * state, then runs prepareForChangPsw, which validates the fields and copies their text into the
 * string fields. Only when that reports no error does confirm show a wait dialog and call
 * ChunzhenApi with chgPswHandler, which initData creates once. The handler parses the response,
 * finishes the activity on success and otherwise shows a mapped message, logging the user out when
 * the token is missing.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.fragments.BaseTitleConfirmFragment;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.util.MsgUtil;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ChangePasswdFragment extends BaseTitleConfirmFragment implements View.OnClickListener {

    @Bind(R.id.et_old_password)
    EditText etOldPass;
    @Bind(R.id.et_password)
    EditText etPass;
    @Bind(R.id.et_password_confirm)
    EditText etPassConfirm;

    /**
     * Filled only by prepareForChangPsw after the length checks pass; confirm sends oldpassword
     * and pass from here.
     */
    String oldpassword;
    String pass;
    String passConfirm;
    /**
     * Created once in initData and reused for every change-password request.
     */
    AsyncHttpResponseHandler chgPswHandler;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The action bar is hidden only when the host activity has one, since getActionBar can
        // return null.
        if (null != getActivity().getActionBar())
            getActivity().getActionBar().hide();
    }

    @Override
    protected View.OnClickListener getConfirmTextClickListener() {
        // Tapping the title bar's confirm text runs the same check-and-submit path as confirm().
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm();
            }
        };
    }

    @Override
    @OnClick
    ({

    }

    )
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        super.initData();
        chgPswHandler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                // Both callbacks dismiss the wait dialog first because confirm shows it just
                // before the request.
                hideWaitDialog();
                TLog.log(throwable.getMessage());
                AppContext.showToast(R.string.msg_psw_change_fail);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                hideWaitDialog();
                // The body is parsed as a ResultBean, and a code of 0 is the only case treated as
                // success.
                ResultBean resultBean = AppContext.createGson().fromJson(responseString,
                        new TypeToken<ResultBean>() {
                        }.getType());
                if (resultBean.getCode() == 0) {
                    AppContext.showToast(R.string.msg_psw_change_succ);
                    // The fragment may already be detached when the response arrives, so
                    // getActivity is checked before finishing.
                    if (getActivity() != null)
                        getActivity().finish();
                } else {
                    String msgKey = resultBean.getMessage();
                    // A missing-token response logs the user out and swaps the key for a re-login
                    // prompt before the message lookup.
                    if ("TOKEN_ABSENT".equals(msgKey)) {
                        msgKey = "请重新登录";
                        AppContext.getInstance().Logout();
                    }
                    // The key is mapped through MsgUtil, and nothing is shown when the lookup
                    // yields null or empty.
                    String msg = MsgUtil.getInstance().getMsg(msgKey);
                    if (StringUtils.isNotNullOrEmpty(msg))
                        AppContext.showToast(msg);
                }
            }
        };
    }

    public void confirm() {
        // 判断是否有网络
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_network_error);
            return;
        } else if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(getActivity());
        } else if (!prepareForChangPsw()) {
            showWaitDialog(R.string.progress_login);
            ChunzhenApi.changePassword(oldpassword, pass, chgPswHandler);
        }
    }

    /**
     * 准备修改密码
     */
    private boolean prepareForChangPsw() {

        // cancel stays false only when every check passes; the first failing check marks its field
        // and the checks after it are skipped.
        boolean cancel = false;
        View focusView = null;
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
            cancel = true;
        } else if (etOldPass.length() < 6) {
            etOldPass.setError("请输入至少六位密码");
            focusView = etOldPass;
            focusView.requestFocus();
            cancel = true;
        } else if (etPass.length() < 6) {
            etPass.setError("请输入至少六位密码");
            focusView = etPass;
            focusView.requestFocus();
            cancel = true;
        } else if (etPassConfirm.length() < 6) {
            etPassConfirm.setError("请输入至少六位密码");
            focusView = etPassConfirm;
            focusView.requestFocus();
            cancel = true;
        } else {
            oldpassword = etOldPass.getText().toString();
            pass = etPass.getText().toString();
            passConfirm = etPassConfirm.getText().toString();
            // The equality checks run only after all three fields reach six characters; for
            // example, old "abc123" with new "abc123" is rejected here and the confirm match is
            // never compared.
            if (StringUtils.isNotNullOrEmpty(oldpassword) && oldpassword.equals(pass)) {
                etPass.setError("新密码与原密码一致，请输入新密码");
                cancel = true;
            } else if (StringUtils.isNotNullOrEmpty(pass) && !pass.equals(passConfirm)) {
                etPassConfirm.setError("确认密码输入不一致");
                cancel = true;
            }
        }

        // true means "do not send", the inverse of a success flag.
        return cancel;
    }

    @Override
    protected int getTitleRes() {
        return R.string.changepsd;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_change_passwd;
    }
}

package cn.com.ralrezo.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.util.DialogHelp;
import cn.com.ralrezo.app.interf.BaseViewInterface;
import cn.com.ralrezo.app.ui.dialog.DialogControl;
import cn.com.ralrezo.app.util.MsgUtil;

/**
 * Base of the account screens (register, bind phone, reset password, contact). onCreate sets the
 * layout of {@link #getLayoutId()}, binds the ButterKnife fields, sets up the support action bar
 * from {@link #hasBackButton()} and {@link #getActionBarTitle()}, then calls {@link #initView()} and
 * {@link #initData()}. It also owns the screen's wait dialog.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, BaseViewInterface, DialogControl {

    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView because window features must be requested before content
        // is set.
        onBeforeSetContentLayout();
        int layoutId = getLayoutId();
        // A layout id of 0 means the subclass sets its own content; ButterKnife then binds against
        // whatever is set.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        // getSupportActionBar is null when the theme has no action bar, and initActionBar then
        // does nothing.
        initActionBar(getSupportActionBar());
        initView();
        initData();
    }

    /** Runs before the content view is set (window features). */
    protected void onBeforeSetContentLayout() {
    }

    /** The content layout of the screen. */
    protected abstract int getLayoutId();

    /** Whether the action bar shows the "up" arrow, which closes the screen. */
    protected boolean hasBackButton() {
        return false;
    }

    /** The string resource shown as the action bar title; 0 keeps the activity's label. */
    protected int getActionBarTitle() {
        return 0;
    }

    protected void initActionBar(ActionBar actionBar) {
        if (actionBar == null) {
            return;
        }
        boolean back = hasBackButton();
        actionBar.setDisplayHomeAsUpEnabled(back);
        actionBar.setHomeButtonEnabled(back);
        int title = getActionBarTitle();
        if (title != 0) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is handled here only when the arrow is shown; otherwise it goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home && hasBackButton()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, so it does not outlive the activity.
        hideWaitDialog();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog((String) null);
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(resid == 0 ? null : getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String text) {
        // A finishing activity gets no new dialog; the current one, possibly null, is returned.
        if (isFinishing()) {
            return mWaitDialog;
        }
        // Whatever DialogHelp returns replaces the kept dialog, so hideWaitDialog acts on that
        // one.
        mWaitDialog = DialogHelp.showWaitDialog(this, mWaitDialog, text);
        return mWaitDialog;
    }

    @Override
    public void hideWaitDialog() {
        mWaitDialog = DialogHelp.hideWaitDialog(mWaitDialog);
    }

    /**
     * The text to show for a server reply: the translation of its message key from
     * assets/msg.properties, else the raw message, else "".
     */
    public String getTranslatedMsg(ResultBean resultBean) {
        if (resultBean == null) {
            return "";
        }
        String raw = resultBean.getMessage();
        if (TextUtils.isEmpty(raw)) {
            return "";
        }
        String msg = MsgUtil.getInstance().getMsg(raw);
        // A key with no translation shows the raw message.
        return TextUtils.isEmpty(msg) ? raw : msg;
    }
}

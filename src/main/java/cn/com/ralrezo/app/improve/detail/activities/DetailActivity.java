package cn.com.ralrezo.app.improve.detail.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.util.DialogHelp;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.detail.contract.DetailContract;
import cn.com.ralrezo.app.improve.detail.fragments.DetailFragment;
import cn.com.ralrezo.app.util.MsgUtil;
import cn.com.ralrezo.app.widget.EmptyLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

/**
 * A detail screen that loads one object and shows it in a {@link DetailFragment}; the activity is
 * the fragment's Operator. onCreate passes the intent extras to {@link #initBundle(Bundle)} (the
 * screen closes when it returns false), sets {@code R.layout.activity_detail}, binds the
 * ButterKnife fields and calls {@link #initData()}, which starts {@link #requestData()}. The
 * subclass sends the request with {@link #getRequestHandler()}: a successful
 * {@code ResultBean<Data>} (parsed as {@link #getDataType()}) becomes {@link #mData} and the
 * fragment of {@link #getDataViewFragment()} is put into {@code R.id.lay_container}. The loading
 * state stays over it until the fragment calls {@link #hideLoading()}.
 */
public abstract class DetailActivity<Data, DataView extends DetailContract.View> extends AppCompatActivity
        implements DetailContract.Operator<Data, DataView> {

    /** The id of the object shown. */
    protected long mDataId;
    /** The loaded object; null until the reply arrives. */
    protected Data mData;
    /** The fragment showing the object, set by it through {@link #setDataView}. */
    protected DataView mView;
    /** The number of comments of the object, as the fragment reported it. */
    protected int mCommentCount;
    protected EmptyLayout mEmptyLayout;
    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail fragment cannot be restored without its data, so the screen always starts
        // from a fresh load.
        super.onCreate(null);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // Missing extras become an empty Bundle, so initBundle never gets null. Returning before
        // setContentView leaves no views bound and no request sent.
        if (!initBundle(extras != null ? extras : new Bundle())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        initWidget();
        initData();
    }

    /** Reads the extras (id under "id"); returns whether the screen can open. */
    protected boolean initBundle(Bundle bundle) {
        // A missing id reads as 0.
        mDataId = bundle.getLong("id", 0);
        return true;
    }

    protected void initWidget() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_loading);
        // Tapping the loading or error layout retries the request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    /** Starts loading the object. */
    protected void initData() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
    }

    /** The menu of the screen; 0 for none. */
    abstract int getOptionsMenuId();

    /** Sends the request for the object, with {@link #getRequestHandler()}. */
    abstract void requestData();

    /** The fragment class that shows the object. */
    abstract Class<? extends DetailFragment> getDataViewFragment();

    /** The Gson type of the reply: {@code ResultBean<Data>}. */
    abstract Type getDataType();

    public long getDataId() {
        return mDataId;
    }

    /** The handler of the object's request. */
    protected AsyncHttpResponseHandler getRequestHandler() {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply can arrive after the user has left the screen; stopping here keeps a
                // fragment transaction and error state off a finishing activity.
                if (isFinishing()) {
                    return;
                }
                ResultBean<Data> resultBean;
                try {
                    // A body that does not parse as getDataType() is handled like a network
                    // failure, with the default error text.
                    resultBean = AppContext.createGson().fromJson(responseString, getDataType());
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(null);
                    return;
                }
                // A reply counts only when it parses, reports success and carries a non-null
                // result; anything else is shown as an error.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getResult() != null) {
                    mData = resultBean.getResult();
                    handleView();
                } else {
                    // A TOKEN_ABSENT reply while logged in ends the local session, and the error
                    // is still shown below.
                    if (resultBean != null && "TOKEN_ABSENT".equals(resultBean.getMessage())
                            && AppContext.getInstance().isLogin()) {
                        AppContext.getInstance().Logout();
                    }
                    showError(getTranslatedMsg(resultBean));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!isFinishing()) {
                    showError(null);
                }
            }
        };
    }

    /** Puts the fragment that shows {@link #mData} into the container. */
    protected void handleView() {
        try {
            // The fragment class needs a public no-argument constructor; if creating it fails, the
            // catch shows the generic error instead of crashing.
            Fragment fragment = getDataViewFragment().newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.lay_container, fragment);
            // The reply may arrive after onSaveInstanceState, when a plain commit would throw; the
            // loading layout stays over the fragment until it calls hideLoading.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            showError(null);
        }
    }

    private void showError(String message) {
        // mEmptyLayout is only set in initWidget, so an error reported before that is dropped.
        if (mEmptyLayout == null) {
            return;
        }
        // An empty message leaves the layout's current error text in place.
        if (!TextUtils.isEmpty(message)) {
            mEmptyLayout.setErrorMessage(message);
        }
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void setCommentCount(int count) {
        mCommentCount = count;
    }

    @Override
    public void setDataView(DataView view) {
        mView = view;
    }

    @Override
    public void hideLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    @Override
    public Data getData() {
        return mData;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = getOptionsMenuId();
        // 0 means no menu, so the default menu handling applies.
        if (menuId != 0) {
            getMenuInflater().inflate(menuId, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, so it is not left attached to a
        // destroyed activity.
        hideWaitDialog();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /** Shows a blocking progress dialog with that message. */
    public ProgressDialog showWaitDialog(int messageId) {
        // No dialog is opened on a finishing activity; the current one is returned unchanged.
        if (isFinishing()) {
            return mWaitDialog;
        }
        // A message id of 0 means a dialog without text.
        mWaitDialog = DialogHelp.showWaitDialog(this, mWaitDialog, messageId == 0 ? null : getString(messageId));
        return mWaitDialog;
    }

    public void hideWaitDialog() {
        mWaitDialog = DialogHelp.hideWaitDialog(mWaitDialog);
    }

    /**
     * The text to show for a server reply: the translation of its message key from
     * assets/msg.properties, else the raw message, else "".
     */
    public String getTranslatedMsg(ResultBean resultBean) {
        if (resultBean == null || TextUtils.isEmpty(resultBean.getMessage())) {
            return "";
        }
        String msg = MsgUtil.getInstance().getMsg(resultBean.getMessage());
        // A message key with no translation is shown as the raw key.
        return TextUtils.isEmpty(msg) ? resultBean.getMessage() : msg;
    }
}

package cn.com.ralrezo.app.improve.base.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.util.DialogHelp;
import cn.com.ralrezo.app.util.MsgUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ma32767.common.baserx.RxManager;

/**
 * Base of the improve fragments. In onCreate the arguments go to {@link #initBundle(Bundle)};
 * onCreateView inflates {@link #getLayoutId()} into {@link #mRoot}, binds the ButterKnife fields,
 * then calls {@link #initWidget(View)} and {@link #initData()} (subclasses call super first and may
 * use their bound views at once). The bindings are released in onDestroyView and
 * {@link #mRxManager} is cleared in onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    /** The inflated layout. */
    protected View mRoot;
    /** The fragment's subscriptions. */
    protected RxManager mRxManager;
    private LayoutInflater mInflater;
    private RequestManager mImgLoader;
    private ProgressDialog mWaitDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView makes it too if it is missing, so whichever runs first creates it.
        if (mRxManager == null) {
            mRxManager = new RxManager();
        }
        // Subclasses never receive a null bundle.
        initBundle(getArguments() != null ? getArguments() : new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        if (mRxManager == null) {
            mRxManager = new RxManager();
        }
        // The root is set and the fields are bound before initWidget. initData runs only after
        // initWidget.
        mRoot = inflateRoot(inflater, container);
        ButterKnife.bind(this, mRoot);
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    /** Makes the root view; by default the layout of {@link #getLayoutId()}. */
    View inflateRoot(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot false the container only gives layout params. The view is added by the
        // fragment framework.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        // The dialog is hidden while the view goes away, before the bindings are released.
        hideWaitDialog();
        // After this the ButterKnife fields are null until the next onCreateView.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRxManager != null) {
            mRxManager.clear();
        }
        // The next getImgLoader call creates a new Glide manager.
        mImgLoader = null;
    }

    /** The content layout. */
    protected abstract int getLayoutId();

    /** Reads the arguments (an empty bundle when none were set). */
    protected void initBundle(Bundle bundle) {
    }

    /** Sets up the views; the ButterKnife fields are bound already. */
    protected void initWidget(View root) {
    }

    /** Fills the views / starts loading; runs after {@link #initWidget(View)}. */
    protected void initData() {
    }

    /** The inflater of the fragment's views. */
    public LayoutInflater getLayoutInflater() {
        // The inflater of the last onCreateView is reused. Before that, one is made from the
        // activity or context.
        if (mInflater != null) {
            return mInflater;
        }
        Context context = getActivity() != null ? getActivity() : getContext();
        return LayoutInflater.from(context);
    }

    /** Glide bound to this fragment's lifecycle. */
    public synchronized RequestManager getImgLoader() {
        // Synchronized so concurrent first calls create a single manager.
        if (mImgLoader == null) {
            mImgLoader = Glide.with(this);
        }
        return mImgLoader;
    }

    /** The view of that id in the root. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        // Only valid once onCreateView has set mRoot. A view of another type than T throws
        // ClassCastException at the caller.
        return (T) mRoot.findViewById(viewId);
    }

    /** Sets the text of the TextView of that id in the root. */
    protected void setText(int viewId, String text) {
        TextView textView = findView(viewId);
        // A missing view is ignored.
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Shows a blocking progress dialog with that message. */
    public ProgressDialog showWaitDialog(int messageId) {
        // No dialog while detached or while the activity finishes. The previous dialog, possibly
        // null, is returned.
        if (getActivity() == null || getActivity().isFinishing()) {
            return mWaitDialog;
        }
        mWaitDialog = DialogHelp.showWaitDialog(getActivity(), mWaitDialog, messageId == 0 ? null : getString(messageId));
        return mWaitDialog;
    }

    public void hideWaitDialog() {
        mWaitDialog = DialogHelp.hideWaitDialog(mWaitDialog);
    }

    /**
     * The text to show for a server reply: the translation of its message key from
     * assets/msg.properties, else the raw message, else "".
     */
    protected String getTranslatedMsg(ResultBean resultBean) {
        return resultBean == null ? "" : getTranslatedMsg(resultBean.getMessage());
    }

    /** The translation of a server message key, else the key itself, else "". */
    protected String getTranslatedMsg(String messageKey) {
        if (TextUtils.isEmpty(messageKey)) {
            return "";
        }
        String msg = MsgUtil.getInstance().getMsg(messageKey);
        return TextUtils.isEmpty(msg) ? messageKey : msg;
    }
}

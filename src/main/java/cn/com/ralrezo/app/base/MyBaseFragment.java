package cn.com.ralrezo.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ma32767.common.baserx.RxManager;

/**
 * Base of the tab pages of the news, course, album and Q&amp;A screens. onCreateView inflates
 * {@link #getLayoutResource()}, binds the ButterKnife fields and calls {@link #initView()}; the
 * bindings are released in onDestroyView and {@link #mRxManager} is cleared in onDestroy.
 */
public abstract class MyBaseFragment extends Fragment {
    /** The host activity. */
    protected Context mContext;
    /** The page's subscriptions and RxBus listeners. */
    protected RxManager mRxManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is preferred; the given context is used only when there is no
        // activity.
        mContext = getActivity() != null ? getActivity() : context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing manager is kept.
        if (mRxManager == null) {
            mRxManager = new RxManager();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Both fields are filled here too if still null, so initView can use them.
        if (mContext == null) {
            mContext = getActivity();
        }
        if (mRxManager == null) {
            mRxManager = new RxManager();
        }
        View root = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    /** The page layout. */
    protected abstract int getLayoutResource();

    /** Called once the layout is inflated and bound. */
    protected abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings go with the view, because the fragment can outlive it and inflate a new
        // one.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRxManager != null) {
            // This is cleared in onDestroy, not onDestroyView, so subscriptions survive a rebuild
            // of the view.
            mRxManager.clear();
        }
    }
}

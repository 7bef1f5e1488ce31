package cn.com.ralrezo.app.improve.base.fragments;

import android.view.View;

import cn.com.ralrezo.app.R;

/**
 * A title fragment for forms: the bar has a back icon and a "confirm" text on the right, whose
 * action is {@link #getConfirmTextClickListener()} (a subclass may replace it later with
 * {@code mTitleBar.setConfirmOnClickListener}).
 */
public abstract class BaseTitleConfirmFragment extends BaseTitleFragment {

    @Override
    protected void initWidget(View root) {
        // Runs after super.initWidget, once per created view.
        super.initWidget(root);
        mTitleBar.setConfirmVisible(true);
        // Asked for while the view is being made, before initData, so the listener cannot rely on
        // data that initData loads.
        mTitleBar.setConfirmOnClickListener(getConfirmTextClickListener());
    }

    @Override
    boolean hasConfirm() {
        return true;
    }

    @Override
    protected int getIconBackRes() {
        return R.drawable.views_title_back;
    }

    /** What a tap on the "confirm" text does. */
    protected abstract View.OnClickListener getConfirmTextClickListener();
}

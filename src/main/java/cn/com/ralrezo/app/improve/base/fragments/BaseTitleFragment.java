package cn.com.ralrezo.app.improve.base.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.widget.TitleBar;

/**
 * A fragment with a {@link TitleBar} over its content ({@link #getContentLayoutId()}). The bar is
 * set up at the start of {@link #initWidget(View)}, from {@link #getTitleRes()},
 * {@link #getIconRes()} / {@link #getIconClickListener()} and {@link #getIconBackRes()} /
 * {@link #getIconBackClickListener()}; a bar with no title and no icons is hidden.
 */
public abstract class BaseTitleFragment extends BaseFragment {

    /** The title bar; set once {@code super.initWidget(root)} has run. */
    protected TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_title;
    }

    @Override
    View inflateRoot(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated against the container only for its layout params; the fragment
        // framework attaches the root itself, so attaching here would add it twice.
        View root = inflater.inflate(getLayoutId(), container, false);
        // The title layout must contain a ViewGroup with this id, or the cast or the next inflate
        // fails.
        ViewGroup content = (ViewGroup) root.findViewById(R.id.lay_title_content);
        // Attached at once, so the subclass content ends up inside the title layout under the bar.
        inflater.inflate(getContentLayoutId(), content, true);
        return root;
    }

    @Override
    protected void initWidget(View root) {
        // mTitleBar is assigned only after this call returns, so it is still null while the base
        // class runs.
        super.initWidget(root);
        mTitleBar = (TitleBar) root.findViewById(R.id.lay_title_bar);
        int title = getTitleRes();
        int icon = getIconRes();
        int iconBack = getIconBackRes();
        mTitleBar.setTitle(title);
        mTitleBar.setIcon(icon);
        mTitleBar.setIconOnClickListener(getIconClickListener());
        mTitleBar.setIconBack(iconBack);
        View.OnClickListener backListener = getIconBackClickListener();
        // Without a subclass listener the back icon behaves like the back key; getActivity() is
        // null once the fragment is detached.
        mTitleBar.setIconBackOnClickListener(backListener != null ? backListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        // Hidden only when all three resources are 0 and there is no confirm text; GONE also frees
        // the space the bar would take.
        mTitleBar.setVisibility(title == 0 && icon == 0 && iconBack == 0 && !hasConfirm()
                ? View.GONE : View.VISIBLE);
    }

    /** Whether the bar shows a "confirm" text. */
    boolean hasConfirm() {
        // A subclass returns true to keep the bar shown even with no title and no icons.
        return false;
    }

    /** The content layout shown under the title bar. */
    protected abstract int getContentLayoutId();

    /** The title's string resource; 0 for none. */
    protected abstract int getTitleRes();

    /** The right-hand icon; 0 for none. */
    protected int getIconRes() {
        return 0;
    }

    /** What a tap on the right-hand icon does. */
    protected View.OnClickListener getIconClickListener() {
        return null;
    }

    /** The back icon; 0 for none. */
    protected int getIconBackRes() {
        return 0;
    }

    /** What a tap on the back icon does; by default the screen goes back. */
    protected View.OnClickListener getIconBackClickListener() {
        return null;
    }
}

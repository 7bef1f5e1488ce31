package cn.com.ralrezo.app.improve.general.viewListener;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**
 * Calls {@link #onScrollBottom()} each time a NestedScrollView is scrolled down to its end (to
 * load the next page of what it shows).
 */
public abstract class NestedScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    public NestedScrollChangeListener() {
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only scrolls down count, and a view without a child has no end to reach.
        if (scrollY <= oldScrollY || v.getChildCount() == 0) {
            return;
        }
        View child = v.getChildAt(0);
        // The end is reached when the child's height minus the view's is scrolled. With a child of
        // 2000 and a view of 800, that is scrollY 1200. Every further scroll down there calls
        // again.
        if (scrollY >= child.getMeasuredHeight() - v.getMeasuredHeight()) {
            onScrollBottom();
        }
    }

    /** The view reached its end. */
    protected abstract void onScrollBottom();
}

package cn.com.ralrezo.app.improve.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The behaviour of a detail page's bottom bar (set on the bar inside a CoordinatorLayout): it
 * slides down out of sight while the page scrolls down and comes back when the page scrolls up
 * or reaches its end.
 */
public class FloatingAutoHideDownBehavior extends CoordinatorLayout.Behavior<View> {

    private static final int ANIMATION_DURATION = 200;
    private boolean mHidden;

    public FloatingAutoHideDownBehavior() {
        super();
    }

    public FloatingAutoHideDownBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && !mHidden && !isAtBottom(target)) {
            hide(child);
        } else if ((dyConsumed < 0 || dyUnconsumed > 0 || isAtBottom(target)) && mHidden) {
            show(child);
        }
    }

    private static boolean isAtBottom(View target) {
        return !ViewCompat.canScrollVertically(target, 1);
    }

    private void hide(View child) {
        mHidden = true;
        int distance = child.getHeight();
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            distance += ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
        }
        child.animate().translationY(distance).setDuration(ANIMATION_DURATION).start();
    }

    private void show(View child) {
        mHidden = false;
        child.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
    }

    /** Brings the bottom bar back into sight (e.g. before focusing its input). */
    public static void showBottomLayout(CoordinatorLayout layout, NestedScrollView scrollView, View bottomLayout) {
        if (bottomLayout == null) {
            return;
        }
        ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
            if (behavior instanceof FloatingAutoHideDownBehavior) {
                ((FloatingAutoHideDownBehavior) behavior).show(bottomLayout);
                return;
            }
        }
        bottomLayout.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
    }
}

package cn.com.ralrezo.app.improve.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**
 * The bottom bar of a detail page (inside a CoordinatorLayout, under the page's scroll view).
 */
public class FloatingAutoHideDownBehavior {

    /** Brings the bottom bar back into sight (e.g. before focusing its input). */
    public static void showBottomLayout(CoordinatorLayout layout, NestedScrollView scrollView, View bottomLayout) {
        // Only the translation is reset, which brings a bar slid down out of sight back to its
        // laid-out place.
        bottomLayout.setTranslationY(0);
    }
}

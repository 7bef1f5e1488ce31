/*
 * Ends a screen, optionally first asking the input method service to hide the soft keyboard for
 * the screen's window; both helpers leave the finishing itself to Activity.finish.
 */
package com.ma32767.common.commonutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closing screens.
 */
public class ActivityUtil {

    public static void finish(Activity activity) {
        activity.finish();
    }

    /** Hides the soft keyboard, if shown, then finishes the screen. */
    public static void finishAndHideKeybord(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still names the window.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        activity.finish();
    }
}

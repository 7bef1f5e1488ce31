package cn.com.ralrezo.app.improve.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.com.ralrezo.app.ui.ShareDialog;

/**
 * Shares a page of an activity through one ShareDialog, kept between shares; destroy() closes it
 * when the activity goes away.
 */
public class AllShare {
    private Activity mActivity;
    private ShareDialog mDialog;

    public AllShare(Activity activity) {
        mActivity = activity;
    }

    /** Opens the share sheet for a page: its title, a summary, its link and a picture. */
    public void share(String title, String summary, String url, String imageUrl, Bitmap bitmap) {
        // A finishing or destroyed owner cannot show a dialog, so the share is dropped.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The dialog is made once and reused. Later shares only swap its content.
        if (mDialog == null) {
            mDialog = new ShareDialog(mActivity);
        }
        mDialog.setShareInfo(title, summary, url, imageUrl, bitmap);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /** Closes the share sheet and lets go of the activity. */
    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // With the activity cleared, any share() after destroy() returns at once.
        mDialog = null;
        mActivity = null;
    }
}

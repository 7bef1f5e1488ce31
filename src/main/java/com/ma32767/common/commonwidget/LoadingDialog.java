/*
 * Keeps one shared loading dialog in static fields and counts how many callers have asked for it.
 * Each show call raises the count. If a dialog already exists, the call only updates its text and
 * cancelable flag; otherwise it builds, wires and shows a new dialog. Each dismiss call lowers the
 * count, and the dialog closes only at zero. A cancel clears all the state at once. The
 * RxSubscriber given when the dialog was built is unsubscribed when it is dismissed; subscribers
 * passed while it is already showing are not used.
 */
package com.ma32767.common.commonwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ma32767.common.R;
import com.ma32767.common.baseapp.BaseApplication;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.DialogHelp;
import com.ma32767.common.commonutils.LogUtils;
import com.zhy.changeskin.SkinManager;

/**
 **Describe: Loading 弹窗
 */

public class LoadingDialog {
    private static AlertDialog mLoadingDialog;
    /**
     * Counts show calls not yet matched by a dismiss: two shows and one dismiss leave 1, so the
     * dialog stays up.
     */
    private static int showNum = 0;
    private static TextView loadingText;

    public static Dialog showDialogForLoading(Activity context, String string, boolean cancelable) {
        return showDialogForLoading(context, string, cancelable, null, false);
    }

    public static Dialog showDialogForLoading(final Activity context, String string, boolean cancelable, final RxSubscriber rxSubscriber, final boolean finish) {
        showNum++;
        if (mLoadingDialog != null) {
            loadingText.setText(string);
            mLoadingDialog.setCancelable(cancelable);
            return mLoadingDialog;
        } else {
            // Set to 1 so that a leftover count does not carry over into a new dialog. For
            // example, extra dismisses could drive it to -1, and this call's increment would then
            // give 0.
            showNum = 1;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
            pb.setIndeterminateDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("skin_loading_dialog_progressbar"));
            loadingText = (TextView) view.findViewById(R.id.id_tv_loading_dialog_text);
            loadingText.setText(string);
            mLoadingDialog = DialogHelp.getDialog(context, R.style.CustomProgressDialog)
                    .setView(view)
                    .setCancelable(cancelable)
                    .create();
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancel resets the fields whatever the count is, so the next show builds a
                    // fresh dialog.
                    mLoadingDialog = null;
                    loadingText = null;
                    showNum = 0;
                    LogUtils.logi("onCancel");
                    if (finish) {
                        context.finish();
                    }
                }
            });
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtils.logi("onDismiss");
                    // Runs after cancel as well as after an ordinary dismiss, ending the
                    // subscription tied to this dialog.
                    if (rxSubscriber != null)
                        rxSubscriber.unsubscribe();
                }
            });
            mLoadingDialog.show();
            // The window is sized to wrap its content and centred after show().
            Window window = mLoadingDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            LogUtils.logi("show");
            return mLoadingDialog;
        }
    }

    public static Dialog showDialogForLoading(Activity context) {
        return showDialogForLoading(context, null);
    }

    public static Dialog showDialogForLoading(Activity context, RxSubscriber rxSubscriber) {
        return showDialogForLoading(context, BaseApplication.getAppContext().getString(R.string.loading), true, rxSubscriber, false);
    }

    public static void dismissDialogForLoading() {
        showNum--;
        // Closes the dialog only when the last pending show has been matched by a dismiss.
        if (mLoadingDialog != null && showNum == 0) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
            loadingText = null;
            LogUtils.logi("dismissDialogForLoading");
        }
    }
}

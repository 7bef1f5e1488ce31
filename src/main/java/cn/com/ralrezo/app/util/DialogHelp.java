package cn.com.ralrezo.app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's dialogs: the builders of the library's DialogHelp (getMessageDialog, getConfirmDialog,
 * getSelectDialog, ...), callable through this name, and the wait dialog that screens and adapters share.
 */
public class DialogHelp extends com.ma32767.common.commonutils.DialogHelp {

    /** Shows a screen's blocking wait dialog with that text; it is made the first time (dialog null). */
    public static ProgressDialog showWaitDialog(Context context, ProgressDialog dialog, String text) {
        // The caller must keep the returned dialog and pass it back, or each call makes a new one.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            // Only outside taps are blocked; the back key can still cancel it.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(text == null ? "" : text);
        // Calling again while it is shown only changes the text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /** Dismisses a screen's wait dialog, if any; answers null, the holder's new value. */
    public static ProgressDialog hideWaitDialog(ProgressDialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window is already gone
            }
        }
        return null;
    }
}

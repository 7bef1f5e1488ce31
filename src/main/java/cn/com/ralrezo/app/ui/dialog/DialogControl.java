/*
 * Contract for showing a wait ProgressDialog, with default text, a resource id or a string, and
 * for hiding it.
 */
package cn.com.ralrezo.app.ui.dialog;

import android.app.ProgressDialog;

public interface DialogControl {

    ProgressDialog showWaitDialog();

    ProgressDialog showWaitDialog(int resid);

    ProgressDialog showWaitDialog(String text);

    void hideWaitDialog();

}

/*
 * Builds preset AlertDialog builders: a single-button message, an OK/cancel confirm and a list
 * choice, all starting from getDialog, with shorter overloads filling in the platform's OK and
 * Cancel texts. Each returns the builder unshown, so callers can add more before calling show().
 */
package com.ma32767.common.commonutils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * Builders of the app's alert dialogs.
 */
public class DialogHelp {

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * themeResId styles the dialog in place of the context's default alert theme.
     */
    public static AlertDialog.Builder getDialog(Context context, int themeResId) {
        return new AlertDialog.Builder(context, themeResId);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message, String buttonText,
                                                       DialogInterface.OnClickListener onClickListener) {
        return getDialog(context).setMessage(message).setPositiveButton(buttonText, onClickListener);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onClickListener) {
        // android.R.string.ok is the platform's localised OK text.
        return getMessageDialog(context, message, context.getString(android.R.string.ok), onClickListener);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message, String okText, String cancelText,
                                                       DialogInterface.OnClickListener onOkClickListener,
                                                       DialogInterface.OnClickListener onCancelClickListener) {
        return getDialog(context).setMessage(message)
                .setPositiveButton(okText, onOkClickListener)
                .setNegativeButton(cancelText, onCancelClickListener);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        // The null cancel listener still leaves a Cancel button; tapping it only closes the
        // dialog.
        return getConfirmDialog(context, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), onOkClickListener, null);
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] arrays,
                                                      DialogInterface.OnClickListener onClickListener) {
        // Each item tap reports the item's index in arrays as the which argument, e.g. 1 for the
        // second entry.
        AlertDialog.Builder builder = getDialog(context).setItems(arrays, onClickListener);
        // A null or empty title sets none, so the list shows without a title row.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }
}

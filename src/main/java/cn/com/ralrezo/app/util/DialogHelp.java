package cn.com.ralrezo.app.util;

/**
 * The app's dialogs: the builders of the library's DialogHelp (getMessageDialog, getConfirmDialog,
 * getSelectDialog, ...), callable through this name.
 */
public class DialogHelp extends com.ma32767.common.commonutils.DialogHelp {
}

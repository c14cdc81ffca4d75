/*
 * Callbacks of MsgShareDialog: OK and cancel each come before onDismissListener.
 */
package com.melvenix.android.dailog;

/**
 * 分享确认对话框的回调
 */
public interface ShareDialogListener {

    void onOkClick();

    void onDismissListener();

    void onCancelClick();
}

/*
 * Keeps at most one progress dialog for the whole app, in a lazily created singleton. Every show
 * first dismisses the previous dialog. dismissLoading can be called at any time, even when nothing
 * is shown.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 全局唯一的“加载中”对话框
 */
public class LoadingDialog {

    private static LoadingDialog sInstance;
    private ProgressDialog mDialog;

    public static synchronized LoadingDialog getInstance() {
        if (sInstance == null) {
            sInstance = new LoadingDialog();
        }
        return sInstance;
    }

    public void showLoading(Activity activity, String msg) {
        // The defaults let the back key cancel the dialog, but touching outside does not.
        showLoading(activity, msg, true, false, null);
    }

    public void showLoading(Activity activity, String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        showLoading(activity, msg, cancelable, canceledOnTouchOutside, null);
    }

    public void showLoading(Activity activity, String msg, boolean cancelable, boolean canceledOnTouchOutside,
            DialogInterface.OnDismissListener onDismiss) {
        dismissLoading();
        // A null or finishing activity gets no dialog, so nothing is left shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(msg);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.setOnDismissListener(onDismiss);
        mDialog.show();
    }

    public void dismissLoading() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在界面已销毁
                }
            }
            // The reference is dropped even when the dialog was already hidden, so the activity it
            // belongs to is no longer held.
            mDialog = null;
        }
    }
}

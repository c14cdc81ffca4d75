/*
 * Wraps a Dialog that closes on an outside touch and shows the custom_dialog layout, then has the
 * subclass fill it through initViews.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog holding one list (id lv_dialog); the subclass fills it in initViews().
 */
public abstract class CustomDialog {

    private final Dialog mDialog;

    public CustomDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(com.melvenix.client.R.layout.custom_dialog);
        // initViews runs inside this constructor, so subclass fields are not yet initialised when
        // it is called.
        initViews();
    }

    public abstract void initViews();

    public View findViewById(int id) {
        return mDialog.findViewById(id);
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
        mDialog.dismiss();
    }
}

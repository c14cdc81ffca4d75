/*
 * Dialog base class offering the two plain Dialog constructors and a nested button-click callback
 * interface.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义对话框基类
 */
public class MyDialogBase extends Dialog {

    public interface onBtnClickListener {
        void onBtnClick(View v);
    }

    public MyDialogBase(Context context) {
        super(context);
    }

    public MyDialogBase(Context context, int theme) {
        super(context, theme);
    }
}

/*
 * An AppCompatEditText that adds no behaviour: both constructors pass straight to the superclass,
 * so it works like its parent.
 */
package com.yuntongxun.plugin.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 会议输入框
 */
public class ConfEditText extends AppCompatEditText {

    public ConfEditText(Context context) {
        super(context);
    }

    public ConfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

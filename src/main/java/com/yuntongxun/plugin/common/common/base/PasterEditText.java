package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit field that reports the length of what it holds, pasted text included.
 */
public class PasterEditText extends EditText {

    public PasterEditText(Context context) {
        super(context);
    }

    public PasterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLength() {
        return getText() == null ? 0 : getText().length();
    }
}

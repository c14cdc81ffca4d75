package com.yuntongxun.plugin.common.common.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

/**
 * Text helpers.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The line under a field on a dark background: white while the field has focus, dimmed otherwise.
     */
    public static void white2SelectLine(EditText editText, View line) {
        selectLine(editText, line, Color.WHITE, 0x66FFFFFF);
    }

    /**
     * The line under a field on a light background: dark while the field has focus, light grey otherwise.
     */
    public static void black2SelectLine(EditText editText, View line) {
        selectLine(editText, line, 0xFF333333, 0xFFDDDDDD);
    }

    private static void selectLine(EditText editText, final View line, final int focused, final int normal) {
        if (editText == null || line == null) {
            return;
        }
        line.setBackgroundColor(editText.hasFocus() ? focused : normal);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                line.setBackgroundColor(hasFocus ? focused : normal);
            }
        });
    }
}

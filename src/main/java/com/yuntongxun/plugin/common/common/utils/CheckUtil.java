/*
 * Holds a mobile-number pattern check and an input filter that strips emoji-like characters from
 * typed or pasted text.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class CheckUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * A filter that drops emoji (surrogate pairs and other symbol characters) from typed text.
     */
    public static InputFilter getNoEmoFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    // Every UTF-16 surrogate half is dropped, so characters outside the basic
                    // plane vanish whole, along with symbol characters inside it.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                // Null tells the text field to accept the input unchanged; otherwise only the kept
                // characters go in.
                return changed ? sb.toString() : null;
            }
        };
    }
}

/*
 * EditText restricted to at most six digits, hidden as they are typed. Nothing here enforces
 * exactly six; callers check the length.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** A six-digit meeting-room password field; the digits are hidden as they are typed. */
public class PasswordInputView extends EditText {

    public static final int PASSWORD_LENGTH = 6;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces every existing filter, including one made from an XML maxLength, so
        // six is always the limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // The number-password variation brings up a numeric keypad and masks each digit.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setSingleLine(true);
    }
}

package com.dornemex.eas.eclite.t9;

import android.content.Context;

import java.util.Locale;

/**
 * T9 (phone keypad) search: maps text to its keypad digits so that names can be found by typing
 * digits. {@link #startT9(Context)} readies it once the main screen starts.
 */
public class T9 {

    private static final T9 INSTANCE = new T9();
    private static final String KEYS = "22233344455566677778889999";

    private volatile boolean started;

    public static T9 get() {
        return INSTANCE;
    }

    public void startT9(Context context) {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    /** The keypad digits of the latin letters and digits of text; other characters are dropped. */
    public static String toDigits(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toLowerCase(Locale.ENGLISH).toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                sb.append(KEYS.charAt(c - 'a'));
            } else if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

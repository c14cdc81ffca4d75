/*
 * Encodes a string to bytes, passing the charset's name on platform levels below 9 and the Charset
 * object itself otherwise.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.stream;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * String.getBytes(Charset) 需要 API 9，低版本改用字符集名称
 */
@SuppressWarnings("unused")
public class StringCodingUtils {
    public static byte[] getBytes(String src, Charset charSet) {
        byte[] strBytes = null;
        // On the name-based path an unsupported encoding is only logged, so the method returns
        // null.
        if (Build.VERSION.SDK_INT < 9) {
            try {
                strBytes = src.getBytes(charSet.name());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            strBytes = src.getBytes(charSet);
        }
        return strBytes;
    }
}

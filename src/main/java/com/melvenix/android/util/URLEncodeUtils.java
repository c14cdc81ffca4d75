/*
 * Form-encodes text with URLEncoder, so a space becomes "+": "a b" gives "a+b".
 */
package com.melvenix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码（UTF-8），null 编成空串
 */
public class URLEncodeUtils {

    public static String encodeURL(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to run; it wraps the checked
            // exception as an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}

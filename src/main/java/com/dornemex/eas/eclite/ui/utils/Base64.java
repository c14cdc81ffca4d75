/*
 * Converts between bytes and Base64 text through java.util.Base64.
 */
package com.dornemex.eas.eclite.ui.utils;

/**
 * Base64 文本与字节互转（标准字母表，不换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** 忽略其中的空白与换行 */
    public static byte[] decode(String text) {
        // The MIME decoder also skips any character outside the Base64 alphabet.
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}

/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 uppercase hex digits. The
 * two checked exceptions are rethrown unchecked.
 */
package com.yuntongxun.plugin.common.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex MD5 of a string.
 */
public class MD5Util {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0..255, so -1 prints as "FF". %02X
                // pads, so 0x0A prints as "0A".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * One static helper that hashes text with MessageDigest and writes the digest out as hex.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.security.MessageDigest;

public class MD5 {

    /** The MD5 of the UTF-8 text as 32 lower-case hex digits; "" for null. */
    public static String toMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives the byte's unsigned value 0..255, and %02x pads it to
                // two digits, so 10 prints as 0a and each of the 16 bytes adds exactly two
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

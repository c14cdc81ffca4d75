/*
 * Computes MD5 digests of files and compares hex digest strings. Both digest methods memory-map
 * the whole file read-only, hash the mapped buffer and close the stream in a finally block; any
 * failure is logged and yields null. getMD5 returns the digest as lowercase hex, which isMD5Equal
 * compares as numbers.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 文件相关操作.
 */
public class FileUtil {
    /**
     * 获取某文件的md5值。
     */
    public static String getMD5(File file) {
        FileInputStream fileInputStream = null;
        String md5Str = null;
        try {
            try {
                fileInputStream = new FileInputStream(file);
                // Mapping the file's full length lets the digest read it as one buffer; a missing
                // or unreadable file throws here and the method returns null.
                MappedByteBuffer byteBuffer = fileInputStream.getChannel().map(
                        FileChannel.MapMode.READ_ONLY, 0, file.length());
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(byteBuffer);
                BigInteger bi = new BigInteger(1, md5.digest());
                // Hex conversion drops leading zeros, so a digest whose first byte is 0x0f gives a
                // 31-character string instead of 32.
                md5Str = bi.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5Str;
    }

    /**
     * 验证两个MD5是否一样。
     */
    public static boolean isMD5Equal(String src, String dest) {
        // Null or empty input on either side returns false.
        boolean state = false;
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dest)) {
            // Parsing both strings as base-16 numbers makes the match ignore case and leading
            // zeros, so "0abc" equals "ABC"; a non-hex string throws NumberFormatException.
            BigInteger bi1 = new BigInteger(src, 16);
            BigInteger bi2 = new BigInteger(dest, 16);
            state = bi1.compareTo(bi2) == 0;
        }
        return state;
    }

    /**
     * 获取文件的md5,返回md5的big integer。
     */
    public static BigInteger getMD5Integer(File file) {
        FileInputStream fileInputStream = null;
        BigInteger bi = null;
        try {
            try {
                fileInputStream = new FileInputStream(file);
                MappedByteBuffer byteBuffer = fileInputStream.getChannel().map(
                        FileChannel.MapMode.READ_ONLY, 0, file.length());
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(byteBuffer);
                bi = new BigInteger(1, md5.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bi;
    }
}

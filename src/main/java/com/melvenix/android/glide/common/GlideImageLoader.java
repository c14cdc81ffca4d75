/*
 * Finds an image that Glide has already written to disk for a given URL, by recomputing its cache
 * file name.
 */
package com.melvenix.android.glide.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Glide 图片缓存的查找
 */
public class GlideImageLoader {

    /**
     * Glide 磁盘缓存里 url 的原图文件（下载过的，如 downloadOnly），没有时为 null。Glide 3 以 url 的 SHA-256
     * 作缓存名，文件为 “名.0”。
     */
    public static File findInDiskCache(Context context, String url) {
        // A missing context, a missing URL or no cache directory all give null.
        if (context == null || url == null) {
            return null;
        }
        File dir = Glide.getPhotoCacheDir(context);
        if (dir == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(url.getBytes("UTF-8"));
            // The name is the hex SHA-256 of the URL's UTF-8 bytes followed by ".0".
            File file = new File(dir, Util.sha256BytesToHex(digest.digest()) + ".0");
            // Only an existing regular file is returned, so a URL that was never downloaded gives
            // null.
            return file.isFile() ? file : null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}

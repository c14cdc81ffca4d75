/*
 * Static image helpers: pick a file-type icon, test for an http or https URL, encode a bitmap as
 * PNG bytes, and expose the image cache path.
 */
package com.dornemex.eas.eclite.ui.image.lib;

import android.graphics.Bitmap;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.commons.ECContextParameter;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * 图片工具：文件类型图标、网址判断、位图转字节、图片缓存目录
 */
public class ImageUitls {

    /** 图片用途 */
    public enum ImageStatus {
        IMAGELOGO, IMAGEPICTURE
    }

    /** 缓存目录 */
    public static class Cache {
        public static final String cachePathAppLogo = ECContextParameter.IMAGE_PATH;
    }

    /** 按扩展名给文件图标；加密文件另有图标 */
    public static int getFileIconRes(String fileExt, boolean isBig, boolean encrypted) {
        // The encrypted flag wins over any extension; isBig does not change the result.
        if (encrypted) {
            return R.drawable.start_file_icon_encrypted;
        }
        String ext = fileExt == null ? "" : fileExt.toLowerCase(Locale.ENGLISH);
        // matches() tests the whole string, so only a bare extension works: "JPEG" lowercases to
        // "jpeg" and matches, while "a.png" and a null extension fall through to the other icon.
        if (ext.matches("jpe?g|png|gif|bmp|webp")) {
            return R.drawable.start_file_icon_image;
        }
        if (ext.matches("docx?|xlsx?|pptx?|pdf|txt|wps")) {
            return R.drawable.start_file_icon_document;
        }
        return R.drawable.start_file_icon_other;
    }

    /** 是 http/https 网址 */
    public static boolean formatURL(String url) {
        return url != null && url.matches("(?i)^https?://\\S+$");
    }

    /** PNG 编码的字节 */
    public static byte[] bitmap2bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

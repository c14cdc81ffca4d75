package com.melvenix.android.glide.compat;

import android.content.Context;

import java.io.File;

/**
 * The app's image cache directory: external cache when it may be written, else the internal one.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getCacheDirectory(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }
}

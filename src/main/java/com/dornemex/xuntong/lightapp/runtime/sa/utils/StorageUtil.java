package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class StorageUtil {

    /**
     * A named folder in the app's cache directory (external when writable, else internal).
     */
    public static File getCacheDirectory(Context context, String dirName) {
        return StorageUtils.getIndividualCacheDirectory(context, dirName);
    }
}

package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;

import com.yuntongxun.plugin.common.YHCApplicationContext;

import java.io.File;

/**
 * The plugin's folders on the app's external files area (internal files when there is none).
 */
public class FileAccessor {

    public static final String APPS_ROOT_DIR = "yuntongxun";

    public static File getAppRoot() {
        Context context = YHCApplicationContext.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, APPS_ROOT_DIR);
    }

    /**
     * Creates the root, image, voice, file and crash folders.
     */
    public static void initFileAccess() {
        File root = getAppRoot();
        for (String name : new String[]{"", "image", "voice", "file", "crash"}) {
            File dir = new File(root, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}

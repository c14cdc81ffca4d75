/*
 * Defines the app's folders on external storage under one base folder, plus small helpers to copy,
 * delete, size and check files. The path constants are built once when the class loads. Each
 * directory constant ends with a separator, so a file name can be appended directly.
 */
package com.melvenix.android.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存储目录与文件工具
 */
public class FileUtils {

    public static final String BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + "melvenix" + File.separator;
    public static final String ATTACHMENT_PATH = BASE_PATH + "attachment" + File.separator;
    public static final String IMAGE_PATH = BASE_PATH + "image" + File.separator;
    public static final String STORED_VIDEO_PATH = BASE_PATH + "video" + File.separator;
    public static final String SDCARD_IMAGE_STORE_DIR = BASE_PATH + "camera" + File.separator;

    /**
     * Streams source into target in 8 KB chunks, creating missing parent folders first, and
     * replaces an existing target. Returns false when source is not a regular file or when any
     * read or write fails.
     */
    public static boolean copyFile(File source, File target) {
        if (source == null || !source.isFile()) {
            return false;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 按路径复制；overwrite 为 false 且目标已存在时不复制 */
    public static boolean copyFile(String source, String target, boolean overwrite) {
        File to = new File(target);
        // With overwrite false and an existing target, the copy is skipped and false is returned,
        // the same result as a failed copy.
        return (overwrite || !to.exists()) && copyFile(new File(source), to);
    }

    /** 文件名或路径的扩展名（小写，不含点）；没有时为 "" */
    public static String getExtensionName(String path) {
        return com.dalrivia.phonelive.utils.FileUtil.getFileExt(new File(path)).toLowerCase();
    }

    public static boolean deleteGeneratedFile(String path) {
        // Returns false for null, and for a path that does not exist or cannot be deleted.
        return path != null && new File(path).delete();
    }

    /** 文件大小的可读形式 */
    public static String getFileSize(String path) {
        // A null path counts as 0 bytes and shows as "0B"; a file that does not exist also has
        // length 0.
        return StringUtils.getStringBySize(path == null ? 0 : new File(path).length());
    }

    /** 附件目录下有此文件 */
    public static boolean isAttachmentFileExist(String fileName) {
        // Only regular files count, so a folder of that name gives false.
        return fileName != null && new File(ATTACHMENT_PATH, fileName).isFile();
    }
}

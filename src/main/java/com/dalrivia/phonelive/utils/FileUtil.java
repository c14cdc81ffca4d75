package com.dalrivia.phonelive.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The file behind a picked Uri: a file Uri's path, the media store's file path, or else a copy of the
     * content in the app's cache. Null when it cannot be read.
     */
    public static File getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new File(uri.getPath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    String path = index > -1 ? cursor.getString(index) : null;
                    if (path != null && new File(path).isFile()) {
                        return new File(path);
                    }
                }
            } catch (RuntimeException ignored) {
                // no file path column: copied below
            } finally {
                cursor.close();
            }
        }
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + String.valueOf(uri.getLastPathSegment()).replace('/', '_'));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return copy;
        } catch (IOException e) {
            return null;
        }
    }

    /** The extension after the last dot of the name, without the dot ("" when there is none). */
    public static String getFileExt(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getLocalUrl(File file) {
        return file.getAbsolutePath();
    }
}

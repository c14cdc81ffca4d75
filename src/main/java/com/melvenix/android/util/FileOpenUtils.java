/*
 * Opens a local file in another app: it wraps the file in a content URI from the FileProvider
 * registered under AUTHORITY, then sends a view intent that grants read permission. A missing file
 * or a missing viewer is reported by toast, not thrown.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 用手机上能打开该类文件的应用打开本地文件
 */
public class FileOpenUtils {

    /** 应用之间共享文件的 FileProvider（清单里登记的） */
    public static final String AUTHORITY = "com.dalrivia.phonelive.fileprovider";

    /**
     * 打开 file；mimeType 为 null 时按文件名 name 的扩展名定。文件不在或没有能打开的应用时提示。
     */
    public void openFile(String name, File file, Activity activity, String mimeType) {
        if (file == null || !file.isFile()) {
            ToastUtils.showMessage(activity, "文件不存在");
            return;
        }
        if (mimeType == null) {
            // The extension is the text after the last dot, lowercased before the lookup, so
            // "Report.PDF" gives "pdf". A null name or a name with no dot gives an empty
            // extension.
            String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessage(activity, "没有可以打开该文件的应用");
        }
    }
}

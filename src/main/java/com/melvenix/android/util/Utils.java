/*
 * Holds miscellaneous helpers: timestamped media file names, storage and Wi-Fi checks, intents for
 * the camera, the gallery picker and cropping, and a gesture-lock timer. The timer methods share
 * one static Timer under the class lock. Starting it marks in AppPrefs that the app is inside the
 * no-unlock window. When the duration passes, the task ends that window and sets the lock flag,
 * unless a cancel comes first.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 杂项工具：文件名、拍照/选图/裁剪、手势锁计时
 */
public class Utils {

    /** 离开应用后多长时间内回来不需要手势解锁（毫秒） */
    public static final long UNLOCKDURATIONTIME = 60 * 1000L;

    /**
     * Null when no countdown is pending.
     */
    private static Timer sGestureTimer;

    public static boolean isEmptyString(String str) {
        // trim strips spaces and control characters, so "  \t" counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static int dip2px(Context context, float dpValue) {
        return com.dalrivia.phonelive.plugin_conference.view.countdown.Utils.dp2px(context, dpValue);
    }

    public static String getPhotoFileName() {
        // Locale.US keeps the digits ASCII, and 'IMG' is a literal. Names are unique only to the
        // second, so two calls in the same second give the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    public static String getVideoFileName() {
        return new SimpleDateFormat("'VID'_yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".3gp";
    }

    public static boolean chekSDCardExist() {
        // True only when external storage is mounted read-write; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Wi-Fi 已打开 */
    public static boolean isWifiAutoEnable() {
        WifiManager wm = (WifiManager) MelvenixApplication.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Reports whether the Wi-Fi radio is on, not whether it is connected.
        return wm != null && wm.isWifiEnabled();
    }

    /** 拍照，照片写到 file */
    public static void openCameraCapture(Activity activity, int requestCode, File file) {
        // Creates the target folder so the camera app has a place to write the photo.
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /** 从相册选图的 Intent */
    public static Intent getPicFromSDCard(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Returns a file-system path for uri. A file URI gives its path directly; any other URI has
     * its media DATA column queried. A null cursor falls back to the URI's path, an empty cursor
     * gives null, and the cursor is closed in every case.
     */
    public static String getRealPathFromURI(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** 裁剪图片：输入 uri，输出写到 file；fromCamera 为拍照所得 */
    public static Intent cameraCrop(Context context, File file, Uri uri, boolean fromCamera) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a 1:1 crop, scaled to 300 by 300 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // return-data false makes the crop app write the output file instead of returning the
        // bitmap in the result.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** 回到应用：停止计时，仍在免解锁时长内 */
    public static synchronized void cancelGestureTimer() {
        if (sGestureTimer != null) {
            // Cancelling before the task runs leaves the in-window flag true, so returning in time
            // needs no unlock.
            sGestureTimer.cancel();
            sGestureTimer = null;
        }
    }

    /** 离开应用：开始计时，duration 之后需要手势解锁 */
    public static synchronized void startGestureCountDuration(long duration) {
        // Clears any earlier countdown, so only the latest duration counts.
        cancelGestureTimer();
        AppPrefs.setIslockinduration(true);
        // Runs on a daemon thread, so the timer does not keep the process alive.
        sGestureTimer = new Timer("gesture-lock", true);
        sGestureTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // After the duration, for example UNLOCKDURATIONTIME of 60000 ms, the window
                // closes and the lock flag is set.
                AppPrefs.setIslockinduration(false);
                AppPrefs.setIslock(true);
            }
        }, duration);
    }
}

/*
 * Finds the newest image in the external media store and returns its path only when it is recent
 * and has not been returned before. The last returned path is kept in a private SharedPreferences
 * file through get and put. decodeBitmap loads an image file subsampled toward a 200x200 display
 * box.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/***
 *
 * explain : 获取最后一张图片
 */

public class RecentPicUtil {
    /**
     * Target box that decodeBitmap divides the image's dimensions by to pick a sample size.
     */
    public static final float DISPLAY_WIDTH = 200;
    public static final float DISPLAY_HEIGHT = 200;

    /**
     * The same string is used as both the preferences file name and the key that holds the last
     * returned path.
     */
    public static final String FILENAME = "pic_path";
    public static final String FILEKEY = "pic_path";


    /**
     * Returns null when there is no image, when the newest image is older than the time limit,
     * when it was already returned, or when any exception is thrown (it is caught and printed).
     * The cursor is closed in every case.
     */
    public static String getPic(Context mContext) {
        String filePath = null;
        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_TAKEN };
            // Sorting by DATE_TAKEN in descending order makes the first row the newest image, so
            // only that row is read.
            cursor = mContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.ImageColumns.DATE_TAKEN
                            + " desc");
            // 获取当前系统时间
            if (cursor.moveToNext()) {
                long nowTime = System.currentTimeMillis();
                long takeTime = cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));

                // DATE_TAKEN is in milliseconds, so 300000 ms means the image must have been taken
                // within the last five minutes.
                if(nowTime-takeTime<300000) {
                    String spPath = get(mContext,FILENAME,FILEKEY,null);
                    filePath = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    // A path equal to the stored one is suppressed so the same picture is not
                    // reported twice. A new path is saved, which makes the next call suppress it
                    // in turn.
                    if(filePath.equals(spPath)){
                        filePath=null;
                    }else{
                        put(mContext,FILENAME,FILEKEY,filePath);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    public static String get(Context context,String fileName,String key,String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(  fileName,
                Activity.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * Despite the parameter name, defaultValue is the value that is stored. commit() writes
     * synchronously before returning.
     */
    public static void put(Context context,String fileName,String key ,String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(  fileName,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, defaultValue);
        editor.commit();
    }

    /**
     * The first decode reads only the bounds and returns no bitmap. The second decode uses the
     * sample size. For example, 1000x600 gives ratios ceil(5.0)=5 and ceil(3.0)=3, so inSampleSize
     * becomes 5.
     */
    public static Bitmap decodeBitmap(String path){
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息

        int wRatio = (int) Math.ceil(op.outWidth / DISPLAY_WIDTH); // 计算宽度比例
        int hRatio = (int) Math.ceil(op.outHeight / DISPLAY_HEIGHT); // 计算高度比例

        // Subsampling happens only when both sides exceed 200. A 1000x150 image has an hRatio of
        // 1, so it is decoded at full size.
        if (wRatio > 1 && hRatio > 1)
        {
            if (wRatio > hRatio)
            {
                op.inSampleSize = wRatio;
            }
            else
            {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, op);
        return bmp;
    }
}

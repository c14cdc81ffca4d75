/*
 * Normalizes photos for display and upload: it reads the EXIF orientation, decodes a downsampled
 * bitmap, rotates it upright and writes it as a new file under FileUtils.IMAGE_PATH.
 * rotatePicAndSave and saveImageFile share the same steps: a bounds-only decode, sampleSize, a
 * real decode, rotate and save. They differ in the size limit and the output format. The lower
 * part serves the image viewer: convertPicturesToImageInfos maps Picture beans, makeImageUrl picks
 * the document library or the message-image endpoint, and isImageOriginalInDiskCache reuses
 * makeImageUrl so its lookup string matches the URL used for the original download.
 */
package com.melvenix.android.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.melvenix.android.util.FileUtils;
import com.dornemex.eas.eclite.support.net.HttpRemoter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;
import ru.truba.touchgallery.bean.Picture;

/**
 * 图片的方向、缩放与保存
 */
public class ImageUtils {

    /** 按 EXIF 方向转正后另存（JPEG），返回新文件路径；本来就是正的返回原路径；读不了返回 null */
    public static String rotatePicAndSave(Context context, File file) {
        // A missing path or a directory yields null before any decoding happens.
        if (file == null || !file.isFile()) {
            return null;
        }
        int degree = readPictureDegree(file.getAbsolutePath());
        // An upright photo is not re-encoded, so the caller gets the original path back and no
        // file is written.
        if (degree == 0) {
            return file.getAbsolutePath();
        }
        // Decoding is capped at about twice the display size, so a very large photo comes back
        // downsampled rather than at full resolution.
        Bitmap bitmap = getSuitableBigBitmap(context, file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        // The output name is rotate_<millis>_<original name>, and the source file is not modified.
        File out = new File(FileUtils.IMAGE_PATH, "rotate_" + System.currentTimeMillis() + "_" + file.getName());
        // The output is JPEG at quality 90 whatever the source format, and a failed write gives
        // null.
        return save(rotate(degree, bitmap), out, Bitmap.CompressFormat.JPEG, 90) ? out.getAbsolutePath() : null;
    }

    /**
     * 压缩另存：keepOriginal 为 true 时原样返回；否则按屏幕大小缩小、转正，以 quality 存为 JPEG（isPng 时为 PNG）
     */
    public static String saveImageFile(boolean keepOriginal, String path, boolean isPng, int quality) {
        if (keepOriginal || path == null) {
            return path;
        }
        // Two-pass decode: the first pass only fills outWidth and outHeight, which sampleSize
        // turns into a power-of-two factor against a fixed 1280×1280 limit. For a 4000×3000 photo
        // s becomes 2, because 4000/2 ≥ 1280 but 4000/4 and 3000/4 are both below, so the bitmap
        // decodes at 2000×1500.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = sampleSize(o.outWidth, o.outHeight, 1280, 1280);
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        // Null here means the file could not be decoded, so nothing is saved.
        if (bitmap == null) {
            return null;
        }
        // Rotation runs after downsampling, so the matrix works on the smaller bitmap.
        bitmap = rotate(readPictureDegree(path), bitmap);
        // The extension follows isPng, and quality is passed to compress unchanged.
        File out = new File(FileUtils.IMAGE_PATH, "compress_" + System.currentTimeMillis() + (isPng ? ".png" : ".jpg"));
        return save(bitmap, out, isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality)
                ? out.getAbsolutePath() : null;
    }

    /** EXIF 中的旋转角度：0、90、180、270 */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; mirrored orientations and a missing tag
            // fall to 0, and so does an unreadable file through the catch.
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 把角度写回 EXIF（转正后写 0） */
    public static void savePictureDegree(String path, int degree) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Values other than 90, 180 and 270 are written as ORIENTATION_NORMAL, so passing 0
            // marks the image upright.
            int o = degree == 90 ? ExifInterface.ORIENTATION_ROTATE_90 : degree == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                    : degree == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : ExifInterface.ORIENTATION_NORMAL;
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(o));
            exif.saveAttributes();
        } catch (IOException e) {
            // 写不了就保持原样
        }
    }

    /**
     * Returns the input itself for 0 degrees or a null bitmap. Otherwise it returns a new filtered
     * bitmap rotated clockwise, whose width and height swap for 90 and 270. The source bitmap is
     * neither changed nor recycled here.
     */
    public static Bitmap rotate(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** 按屏幕大小解码 */
    public static Bitmap getSuitableBigBitmap(Context context, String path) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The limit is twice the display size, with each side first raised to at least 480×800. On
        // a 1080×1920 screen that is 2160×3840, so an 8000×6000 photo gets s = 2 and a 4000×3000
        // one decodes at full size.
        o.inSampleSize = sampleSize(o.outWidth, o.outHeight, Math.max(dm.widthPixels, 480) * 2, Math.max(dm.heightPixels, 800) * 2);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    /**
     * Pass-through; the caller's options decide whether this is a bounds-only or a sampled decode.
     */
    public static Bitmap getBitmapByOptions(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    /** 通知媒体库收录新文件 */
    public static void scanMediaFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Doubles s while halving once more would still leave either side at or above its limit. The
     * decoded size therefore ends below twice the limit on both sides, and images already under
     * the limit keep s = 1.
     */
    private static int sampleSize(int w, int h, int maxW, int maxH) {
        int s = 1;
        while (w / (s * 2) >= maxW || h / (s * 2) >= maxH) {
            s *= 2;
        }
        return s;
    }

    private static boolean save(Bitmap bitmap, File out, Bitmap.CompressFormat format, int quality) {
        File dir = out.getParentFile();
        // Missing parent folders are created first, and an existing file at out is overwritten.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(out)) {
            // The result is compress's own success flag; an IOException while opening or closing
            // the stream reports false.
            return bitmap.compress(format, quality, os);
        } catch (IOException e) {
            return false;
        }
    }

    /** 图片浏览用：Picture 转 ImageInfo（地址取中图，没有则取原图；image/gif 记为动图） */
    public static ArrayList<ImageInfo> convertPicturesToImageInfos(List<Picture> pictures) {
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        // A null list gives an empty result, not null.
        if (pictures == null) {
            return infos;
        }
        for (Picture picture : pictures) {
            ImageInfo info = new ImageInfo();
            // A null or empty middle-size URL falls back to the original URL.
            info.mUrl = picture.bmiddle_pic != null && picture.bmiddle_pic.length() > 0
                    ? picture.bmiddle_pic : picture.original_pic;
            info.mContentType = picture.contentType;
            // The comparison ignores case, so IMAGE/GIF also counts; any other or null type gives
            // 0.
            info.isGifType = "image/gif".equalsIgnoreCase(picture.contentType) ? 1 : 0;
            infos.add(info);
        }
        return infos;
    }

    /**
     * 图片地址。fromServer 为 1 是文档库的文件，否则是员工服务器上消息里的图片（publicId 非空时为公众号消息）。
     * 宽高为 0（或动图）取原图。员工服务器的地址带上 openToken 标识，由 KdImageDownloader 放进请求头。
     */
    public static String makeImageUrl(int fromServer, int isGifType, String publicId, String id, int width, int height) {
        // Both sides must be non-positive to request the original, so 0×300 still asks for a sized
        // image.
        boolean original = isGifType == 1 || (width <= 0 && height <= 0);
        if (fromServer == 1) {
            return ImageLoaderUtils.getDocumentPicUrl(id, original ? "original" : "big");
        }
        boolean isPublic = publicId != null && publicId.length() > 0;
        // Example: publicId p1, id m1, 200×300, not a GIF gives
        // <server>/ecLite/convers/public/httpGetImage.action?msgId=m1&width=200&height=300&publicId=p1
        // followed by the token parameter. An empty publicId drops both the public/ segment and
        // the publicId parameter.
        return HttpRemoter.getEMPServerRemoter().getURL() + "/ecLite/convers/" + (isPublic ? "public/" : "")
                + "httpGetImage.action?msgId=" + id + "&width=" + (original ? 0 : width)
                + "&height=" + (original ? 0 : height) + (isPublic ? "&publicId=" + publicId : "")
                + "&theAndroidMelvenixOpenTokenForEmpServer=" + HttpRemoter.openToken;
    }

    /** 原图已在图片磁盘缓存里 */
    public static boolean isImageOriginalInDiskCache(String publicId, String id, int fromServer, int isGifType) {
        // Rebuilds the exact URL used for the original download, with width and height 0, because
        // the disk cache is looked up by that string. For message images that string includes
        // HttpRemoter.openToken as it is at call time.
        String url = fromServer == 1 ? ImageLoaderUtils.getDocumentPicUrl(id, "original")
                : makeImageUrl(0, isGifType, publicId, id, 0, 0);
        File file = ImageLoaderUtils.getFileInDiskCache(url);
        return file != null && file.exists();
    }
}

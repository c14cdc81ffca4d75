/*
 * Wraps the universal image loader for the app. A lazily started singleton loader, configured once
 * with KdImageDownloader, MD5 disk file names and cached default options, serves every call. Each
 * display or load call builds options from a placeholder and a corner radius. The listener-based
 * loads turn the loader's callbacks into the app's own progress and success/error interfaces.
 * getFileInDiskCache reads the same disk cache. Helper methods also build document preview URLs
 * and resized image URLs.
 */
package com.melvenix.android.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.glide.compat.FileNameGenerator;
import com.melvenix.android.glide.compat.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 图片加载（universal-image-loader，网络图片经 KdImageDownloader 取得，带内存与磁盘缓存）
 */
public class ImageLoaderUtils {

    /** 下载并解码的进度与结果 */
    public interface ILoadProgressListener {
        /**
         * The progress load in this class always passes null for the animation.
         */
        void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation);

        void onDownloading(long bytesRead, long expectedLength);

        void progress(int progress);

        void onConnecting();

        void onDownloaded();

        void onDelivered();
    }

    public interface ILoadBitmapListener {
        void onSuccess(Bitmap bitmap);

        void onError(String error);
    }

    /** 磁盘缓存的文件名：url 的 MD5 */
    private static final FileNameGenerator DISK_CACHE_NAMES = new Md5FileNameGenerator();

    /**
     * The loader's configuration uses this same instance, so names made from it match the files
     * the loader writes.
     */
    public static FileNameGenerator diskCacheFileNameGenerator() {
        return DISK_CACHE_NAMES;
    }

    /**
     * This method is synchronized so that only one thread can run init. The configuration is
     * applied once, and later calls reuse it whatever context they pass. The application context
     * is used so that an Activity is not held.
     */
    private static synchronized ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .imageDownloader(new KdImageDownloader(context.getApplicationContext()))
                    .diskCacheFileNameGenerator(DISK_CACHE_NAMES)
                    .defaultDisplayImageOptions(options(0, 0).build())
                    .build());
        }
        return loader;
    }

    private static DisplayImageOptions.Builder options(int placeholder, int radius) {
        // Memory and disk caching are always on. A placeholder of 0 means no loading, empty or
        // failure image. A radius of 0 or less gives square corners.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (placeholder != 0) {
            b.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        if (radius > 0) {
            b.displayer(new RoundedBitmapDisplayer(radius));
        }
        return b;
    }

    public static void displayImage(Context context, String url, ImageView view, int placeholder) {
        displayImage(context, url, view, placeholder, false, 0);
    }

    public static void displayImage(Context context, String url, ImageView view, int placeholder, boolean isGif) {
        displayImage(context, url, view, placeholder, isGif, 0);
    }

    /** radius > 0 时显示为圆角 */
    public static void displayImage(Context context, String url, ImageView view, int placeholder, boolean isGif,
            int radius) {
        // When no loader has been set up yet, the first display call starts it.
        loader(context).displayImage(url, view, options(placeholder, radius).build());
    }

    /** 资源图片，圆角 */
    public static void displayCommonRadixDrawable(Context context, int drawableId, ImageView view, int placeholder) {
        loader(context).displayImage("drawable://" + drawableId, view, options(placeholder, 10).build());
    }

    /** 加载原图，报告下载进度 */
    public static void displayImage(Activity activity, String url, int placeholder, final ILoadProgressListener listener) {
        // This is reported before the load is queued, so the listener hears it even if the load
        // later fails.
        listener.onConnecting();
        // The null target size and the absence of a view mean the bitmap is decoded without being
        // fitted to an ImageView.
        loader(activity).loadImage(url, null, options(placeholder, 0).build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // On success, the calls run in this order: downloaded, resource ready, delivered.
                // Only success is overridden, so after a failure nothing follows onConnecting.
                listener.onDownloaded();
                listener.onResourceReady(loadedImage, null);
                listener.onDelivered();
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                listener.onDownloading(current, total);
                // An example: 512 of 2048 bytes gives 25. An unknown or zero total gives 0 instead
                // of dividing by zero.
                listener.progress(total > 0 ? current * 100 / total : 0);
            }
        });
    }

    /** 只下载到磁盘缓存 */
    public static void downloadOnly(Context context, String url, final ILoadBitmapListener listener) {
        ImageLoadingListener l = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onSuccess(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A null reason is reported as "failed". Otherwise the reason's type name is sent.
                listener.onError(failReason == null ? "failed" : String.valueOf(failReason.getType()));
            }
        };
        // Disk caching is on, so a successful load leaves the file in the disk cache and also
        // returns the decoded bitmap.
        loader(context).loadImage(url, options(0, 0).build(), l);
    }

    public static File getFileInDiskCache(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        // The result is null until the loader has been started by one of the calls above.
        return loader.isInited() ? DiskCacheUtils.findInCache(url, loader.getDiskCache()) : null;
    }

    /** 文档服务器上文件的预览图地址，size 如 thumbnail、original */
    public static String getDocumentPicUrl(String fileId, String size) {
        // For example, fileId "abc" with size "thumbnail" gives the server address followed by
        // "/docrest/file/downloadfile/abc?type=thumbnail".
        return MelvenixConfiguration.getMelveNixIp() + "/docrest/file/downloadfile/" + fileId + "?type=" + size;
    }

    /** 头像等图片的缩放地址（服务器按 spec 返回 size 像素宽的图） */
    public static String getResizeUrl(String url, int size) {
        if (url == null || url.length() == 0) {
            return url;
        }
        // The separator depends on the URL. With a size of 100, "a.png" becomes "a.png?spec=100"
        // and "a.png?x=1" becomes "a.png?x=1&spec=100". A null or empty URL is returned unchanged.
        return url + (url.contains("?") ? "&" : "?") + "spec=" + size;
    }
}

/*
 * Gathers the window position and size of an image view so a preview screen can animate from it.
 * startPreViewAnimationActivity writes these four numbers into the intent and starts it.
 * buildImageEntry captures the same numbers in an ImageEntry. The static mOnPreviewImageListener,
 * once assigned, answers getImageEntry lookups by list position or message id, and with no
 * listener both lookups return null.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

public class ImagePreViewMgr {

    public static OnPreviewImageListener mOnPreviewImageListener;

    /**
     * 为了实现图片预览实现动画效果，跳转参数需要记录图片资源在屏幕中的位置。
     * 所以会在该方法中计算图片资源的坐标
     */
    public static void startPreViewAnimationActivity(Context context, View view, Intent data) {
        if (context == null) {
            return;
        }
        // getLocationInWindow fills [x, y] relative to the window, not the whole screen.
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        data.putExtra("img_gallery_left", location[0]);
        data.putExtra("img_gallery_top", location[1]);
        data.putExtra("img_gallery_width", view.getWidth());
        data.putExtra("img_gallery_height", view.getHeight());
        context.startActivity(data);
        // Turns off the default activity transition, leaving the preview free to animate from the
        // recorded rectangle. Only an Activity context can do this; other contexts keep the
        // default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static ImageEntry buildImageEntry(View view) {
        ImageEntry entry = new ImageEntry();
        // A null view yields an entry with all four fields zero, never null.
        if (view == null) {
            return entry;
        }
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        entry.left = location[0];
        entry.top = location[1];
        entry.width = view.getWidth();
        entry.height = view.getHeight();
        return entry;
    }

    /**
     * 获取 ListView 指定位置的 View
     * <p/>
     * 先根据 firstVisiblePosition 判断获取的 View 是否在布局中
     * 再判断是从 ListView 的 ChildView 中取，还是重新 getView
     *
     * @param index    索引
     */
    public static View getViewByPosition(int index, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        // Example: first visible position 5 with 4 children means positions 5 to 8 are on screen.
        // Index 7 maps to child 2, and index 12 falls outside that range.
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (index < firstListItemPosition || index > lastListItemPosition) {
            // The item is off screen, so the adapter builds a new view with no convertView. That
            // view is not attached, so its width and height can be 0 until it is measured.
            return listView.getAdapter().getView(index, null, listView);
        } else {
            final int childIndex = index - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    public static class ImageEntry {
        public int height;
        public int left;
        public int top;
        public int width;

        @Override
        public String toString() {
            return "ImageEntry{" +
                    "left=" + left +
                    ", top=" + top +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Delegates to the listener; returns null when none is registered.
     */
    public static ImageEntry getImageEntry(int position) {
        if (mOnPreviewImageListener != null) {
            return mOnPreviewImageListener.onPreviewImage(position);
        }
        return null;
    }

    public static ImageEntry getImageEntry(String msgId) {
        if (mOnPreviewImageListener != null) {
            return mOnPreviewImageListener.onPreviewImage(msgId);
        }
        return null;
    }

    /**
     * Implemented by the screen that owns the image list, so preview code can fetch geometry
     * without holding a reference to the list.
     */
    public static interface OnPreviewImageListener {
        /**
         * 根据下标获取ListView绑定图片属性
         *
         * @param position 下标
         * @return ImageEntry
         */
        ImageEntry onPreviewImage(int position);

        /**
         * 获取ListView绑定图片属性
         *
         * @param msgId 图片消息ID
         * @return ImageEntry
         */
        ImageEntry onPreviewImage(String msgId);

    }
}

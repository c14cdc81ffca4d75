/*
 * Full-screen image viewer: it inflates a layout with a paging view and a position label, hands
 * one shared list of ImageInfo to a pager adapter, and keeps the label at position/total as pages
 * change. Callers fill the list with showImageList and may then jump to a page with
 * setCurrentIndex; the adapter's change callback updates currentIndex and forwards page changes
 * and long presses to an optional OnCurrentItemChanged. saveToGallery takes the image at
 * currentIndex, makes sure a local file exists (downloading it with Glide on a background thread
 * if not), then on the main thread copies it into the camera folder and triggers a media scan. All
 * toasts go through one reused Toast.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.melvenix.android.glide.compat.FileNameGenerator;
import com.melvenix.android.glide.compat.Md5FileNameGenerator;
import com.melvenix.android.glide.compat.StorageUtils;
import com.melvenix.lib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.KDUrlPagerAdapter;
import ru.truba.touchgallery.bean.ImageInfo;

/**
 * 图片浏览控件
 * <p/>
 */
public class KDGalleryView extends RelativeLayout {

    private static final String IMAGE_UNKNOW = "image/*";
    private static final String IMAGE_GIF = "image/gif";
    /**
     * Maps an image URL to the file name that saveToGallery looks for under mSavePath; replaceable
     * through initImageLoaderNameGenerator.
     */
    FileNameGenerator mFileNameGenerator = new Md5FileNameGenerator();
    private Context mContext;
    /**
     * Directory ending in a separator, joined directly with the generated name in saveToGallery;
     * onCreate fills it with the cache directory when it is still empty.
     */
    private String mSavePath;
    /**
     * The same instance is handed to the adapter in onCreate, so it is refilled in place and never
     * replaced.
     */
    private ArrayList<ImageInfo> list = new ArrayList<>();
    public KDUrlPagerAdapter mAdapter;
    private GalleryViewPager mGalleryViewPager;
    public TextView tv_original, mMoreVew;
    /**
     * Zero-based index of the shown page, written by setCurrentIndex and by the adapter's change
     * callback, read by saveToGallery.
     */
    private int currentIndex;
    // 显示当前位置/总数背景
    public TextView mIndifyTv;
    /**
     * 释义： 屏幕的跟布局relativelayout
     */
    private RelativeLayout multi_images_frame_root;

    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mMoreVew) {
            } else if (v == tv_original) {
            }
        }
    };
    /**
     * Reused by showToast so a new message replaces the text of the showing toast instead of
     * queueing another one.
     */
    Toast mToast;

    public KDGalleryView(final Context context) {
        super(context);
        onCreate(context);
    }

    public KDGalleryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public KDGalleryView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context);
    }

    /**
     * Null is ignored so the default from onCreate stays; as onCreate has already run in the
     * constructor, a non-null value here replaces that default. The path should end with a
     * separator.
     */
    public KDGalleryView initImageSavePath(String savePath) {
        if (savePath != null) {
            this.mSavePath = savePath;
        }
        return this;
    }

    public KDGalleryView initImageLoaderNameGenerator(FileNameGenerator fileNameGenerator) {
        this.mFileNameGenerator = fileNameGenerator;
        return this;
    }

    /**
     * 释义：加载图片列表
     */
    public void showImageList(List<ImageInfo> datas) {
        // Clearing and refilling keeps the adapter's reference to this list valid;
        // notifyDataSetChanged then makes the pager rebuild its pages.
        if (list != null) {
            list.clear();
            list.addAll(datas);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 释义：设置当前showing item位置
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        if (mIndifyTv == null) {
            throw new IllegalStateException("The mIndifyTv not initialized.");
        }
        if (mGalleryViewPager == null) {
            throw new IllegalStateException("The mGalleryViewPager not initialized.");
        }
        // Example: with 3 images, index 2 passes (3 < 3 is false) and the label reads 3/3, while
        // index 3 throws.
        if (list.size() < this.currentIndex + 1) {
            throw new IllegalStateException("The value of currentIndex must be less than list.size().");
        }
        mGalleryViewPager.setCurrentItem(this.currentIndex);
        mIndifyTv.setText((this.currentIndex + 1) + "/" + list.size());
    }

    public int getCurrentItem() {
        return mGalleryViewPager.getCurrentItem();
    }

    public View getCurrentView() {
        return (mAdapter != null) ? mAdapter.getCurrentView() : null;
    }

    private OnCurrentItemChanged onItemChangeListener;

    public void setOnItemChangeListener(OnCurrentItemChanged onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    /**
     * 释义：Item 视图改变监听
     */
    public interface OnCurrentItemChanged {

        /**
         * 释义：Item change callback functions
         *
         * @param currentPosition currentPosition
         */
        void onItemChanged(int currentPosition);

        /**
         * 释义：Item 长按回调
         *
         * @param currentPosition currentPosition
         */
        void onItemLongClick(int currentPosition);
    }

    /**
     * Called from every constructor, so views and adapter exist before any public method runs.
     */
    public void onCreate(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.multi_images_frame, this);
        if (TextUtils.isEmpty(mSavePath)) {
            File saveFile = StorageUtils.getCacheDirectory(mContext);
            // The trailing separator lets saveToGallery append a file name directly; null when no
            // cache directory is returned.
            mSavePath = saveFile != null ? saveFile.getAbsolutePath() + File.separator : null;
        }
        multi_images_frame_root = (RelativeLayout) findViewById(R.id.multi_images_frame_root);
        mIndifyTv = (TextView) findViewById(R.id.tv_indicator);
        mGalleryViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        mMoreVew = (TextView) findViewById(R.id.btIvSave);
        mAdapter = new KDUrlPagerAdapter(mContext, list);
        // The adapter reports swipes and long presses here; the label and currentIndex follow the
        // new page before the external listener, if set, is told.
        mAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                currentIndex = currentPosition;
                mIndifyTv.setText((currentIndex + 1) + "/" + list.size());
                if (null != onItemChangeListener)
                    onItemChangeListener.onItemChanged(currentPosition);
            }

            @Override
            public void onItemClick(int currentPosition, Object... value) {
            }

            @Override
            public void onItemLongClick(int currentPosition, Object... value) {
                if (null != onItemChangeListener)
                    onItemChangeListener.onItemLongClick(currentPosition);
            }
        });
        mGalleryViewPager.setAdapter(mAdapter);
        mGalleryViewPager.setOffscreenPageLimit(0);
        mGalleryViewPager.setCurrentItem(currentIndex);
        // On the first run the list is still empty, so the label reads 1/0 until setCurrentIndex
        // or a page change rewrites it.
        mIndifyTv.setText((currentIndex + 1) + "/" + list.size());
        tv_original = (TextView) findViewById(R.id.tv_original);
        tv_original.setOnClickListener(mClickListener);
    }

    /*
    * 保存图片至系统相册
    */
    public void saveToGallery() {

        // MEDIA_MOUNTED means external storage is mounted read/write, which the copy into the
        // camera folder needs.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            showToast("检测到sd卡不存在或只读，无法保存图片", Toast.LENGTH_SHORT);
            return;
        }
        // currentIndex must lie inside the list; on an empty list get throws.
        final ImageInfo image = list.get(currentIndex);

        if (image == null) {
            showToast("保存失败", Toast.LENGTH_SHORT);
            return;
        }
        String saveName = mFileNameGenerator.generate(image.mUrl);
        if (TextUtils.isEmpty(saveName)) {
            showToast("保存失败", Toast.LENGTH_SHORT);
            return;
        }
        // temp is a field of the task so doInBackground can replace it with the downloaded file
        // and onPostExecute, which runs on the main thread, sees that result.
        AsyncTask asyncTask = new AsyncTask() {
            String url = "";
            String path = mSavePath + saveName;
            File temp = new File(path);

            @Override
            protected void onPostExecute(Object o) {
                // If the file is still missing, for example because the download failed, url stays
                // empty and the failure toast shows.
                if (temp != null && temp.exists()) {
                    url = moveToMyAlbum(mContext, temp, image.mContentType);
                }
                if (!TextUtils.isEmpty(url)) {
                    showToast("已保存到系统相册", Toast.LENGTH_SHORT);
                } else {
                    showToast("保存失败", Toast.LENGTH_SHORT);
                }
                super.onPostExecute(o);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // A file already present under mSavePath is reused without downloading.
                    if (temp != null && temp.exists()) {
                        // 不用处理,在onPostExecute中处理
                    } else {
                        FutureTarget<File> futureTarget =
                                Glide.with(mContext)
                                        .load(image.mUrl)
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        // get blocks this background thread until Glide has the file, and returns
                        // Glide's own cached copy, which may sit outside mSavePath.
                        temp = futureTarget.get();
                    }
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        asyncTask.execute();
    }

    // Toast ，保证toast不会因多次的调用出现长时间的无效Toast
    void showToast(String s, int time) {
        // Serialises access to the shared mToast.
        synchronized (this) {
            try {
                if (mToast == null) {
                    mToast = Toast.makeText(mContext, s, time);
                }
                mToast.setText(s);
                mToast.setDuration(time);
                mToast.show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Copies into DCIM/Camera on external storage, named after the source file plus .gif when the
     * content type equals image/gif ignoring case, else .jpg; a cached file abc with type
     * IMAGE/GIF becomes Camera/abc.gif. An existing destination is returned without copying; a new
     * copy is followed by a media scanner broadcast so gallery apps list it. Returns the absolute
     * path, or an empty string when the copy fails, which saveToGallery treats as failure.
     */
    String moveToMyAlbum(Context context, File originFile, String contentType) {
        // 在此修改过滤图片后缀名
        String name = IMAGE_GIF.equalsIgnoreCase(contentType) ? originFile.getName() + ".gif" :
                originFile.getName() + ".jpg";
        //将图片复制到图库相册目录,如："/mnt/sdcard/DCIM/Camera/1443673193086.jpg";
        File destFile = new File(Environment.getExternalStorageDirectory()
                + File.separator + "DCIM" + File.separator + "Camera" + File.separator, name);
        if (destFile != null && destFile.exists()) {
            return destFile.getAbsolutePath();
        } else {
            boolean isRenameSucess = writeFile(destFile.getAbsolutePath(), originFile);
            if (isRenameSucess) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(destFile);
                intent.setData(uri);
                context.sendBroadcast(intent);
                return destFile.getAbsolutePath();
            } else {
                return "";
            }
        }

    }

    /**
     * Copies re to path in 1 KB chunks after creating missing parent directories; returns true
     * only when the whole copy and flush finish without an IOException, and false for a null
     * source.
     */
    private boolean writeFile(String path, File re) {
        boolean success = false;
        FileOutputStream fos = null;
        FileInputStream in = null;
        if (re == null) {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        } else {
            try {
                createFile(path);
                fos = new FileOutputStream(path);
                in = new FileInputStream(re);
                int cnt;
                byte[] buffer = new byte[1024];
                while ((cnt = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, cnt);
                }
                // success is set only after the flush, so any exception during the copy leaves it
                // false.
                fos.flush();
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Streams are closed in finally so they are released on both success and failure.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

    /**
     * Creates only the parent directories; FileOutputStream creates the file itself when it opens
     * it.
     */
    private void createFile(String path) {
        File file = new File(path);
        if (file != null) {
            file.getParentFile().mkdirs();
        }
    }

    public RelativeLayout getMulti_images_frame_root() {
        return multi_images_frame_root;
    }

    public void setMulti_images_frame_root(RelativeLayout multi_images_frame_root) {
        this.multi_images_frame_root = multi_images_frame_root;
    }
}

/*
 * Full-screen image browser with swipe and zoom, opened through its static launchers. These put
 * either a list of Picture objects or an ImageInfo list plus a public id into the Intent. onCreate
 * picks one source, turns it into the shared ImageInfo list in datas, and initImageGallery styles
 * the buttons and hands that list to the KDGalleryView. Page changes report back through
 * onItemChanged, which keeps currentIndex and decides which buttons show. The "more" button or a
 * long press builds the bottom-dialog items in itemIDs and checks the cached image file for a QR
 * code before the dialog opens. The dialog items then save, decode, share or collect the current
 * image.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.google.zxing.manager.QrCodeTaskManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.glide.common.GlideImageLoader;
import com.melvenix.android.glide.compat.FileNameGenerator;
import com.melvenix.android.glide.compat.Md5FileNameGenerator;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.ui.KDBaseActivity2;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.ui.utils.DocFileUtil;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import ru.truba.touchgallery.TouchView.KDGalleryView;
import ru.truba.touchgallery.TouchView.KDUrlTouchImageView;
import ru.truba.touchgallery.bean.ImageInfo;
import ru.truba.touchgallery.bean.Picture;

/**
 * @description 提供一个多个图片内部浏览的Activity，可以进行放大、缩小、平移等手势的操作</br>
 */

public class MultiImagesFrameActivity extends KDBaseActivity2 implements
        View.OnClickListener, KDGalleryView.OnCurrentItemChanged {

    private KDGalleryView imageGallery;
    /**
     * Intent extra keys that onCreate reads; the launchers below write the same keys, so renaming
     * one side alone breaks the handoff.
     */
    public static final String PARAM_PICTURES = "pictures";
    public static final String CLICK_POSITION = "click_positon";
    public static final String INTENT_IS_FROM_USERINFO = "intent_is_from_userinfo";
    public static final String EXTRA_SHOW_BTNS = "extra_buttons";
    public static final String EXTRA_SHOW_INDEX = "extra_index";
    /**
     * List the gallery shows, filled once in onCreate from one of the two Intent sources; the
     * dialog, page-change and original-download code all index into it by the gallery position.
     */
    ArrayList<ImageInfo> datas = null;
    /**
     * String resource ids of the bottom-dialog items. showOptDialog rebuilds it, the QR callback
     * may rebuild it again, and showOptionDialogNoQrcode displays it, so it must be filled before
     * the dialog is shown.
     */
    List<Integer> itemIDs;

    private ArrayList<Picture> pictures;

    /**
     * Only set when the ImageInfo list is the source; with the Picture source it stays null and is
     * passed as null to the URL and cache helpers.
     */
    private String mPublishId;
    private ArrayList<ImageInfo> extraImageInfoList;
    /**
     * Page shown by the gallery; kept across onConfigurationChanged, so a rebuilt gallery reopens
     * on the last page reported by onItemChanged.
     */
    private int currentIndex = 0;

    private int orientation;
    private boolean showBtns;
    private boolean showIndex;
    private DialogBottom dialog;

    private boolean isFromColleague = false;
    private boolean isFromUserInfo = false;

    private boolean isCanSave;
    private boolean isQRImage = false;
    private int mJudgeTaskId = -1;
    /**
     * Text decoded from the current image by judgeQrCodeImage, consumed when the user picks the QR
     * dialog item.
     */
    private String QRImageText;

    /**
     * Opens a single local or remote path with the action buttons and the page index hidden; does
     * nothing for a null or empty path.
     */
    public static void showImageByPath(Activity context, String path) {
        if (!TextUtils.isEmpty(path)) {
            Picture image = new Picture();
            image.original_pic = path;
            image.contentType = "image/jpg";
            ArrayList<Picture> list = new ArrayList<Picture>(1);
            list.add(image);
            Intent intent = new Intent(context, MultiImagesFrameActivity.class);
            intent.putExtra(MultiImagesFrameActivity.CLICK_POSITION, 0);
            intent.putExtra(MultiImagesFrameActivity.PARAM_PICTURES, list);
            intent.putExtra(MultiImagesFrameActivity.EXTRA_SHOW_BTNS, false);
            intent.putExtra(MultiImagesFrameActivity.EXTRA_SHOW_INDEX, false);
            context.startActivity(intent);
        }
    }

    /**
     * Same as showImageByPath except that the "more" and original-picture buttons stay visible.
     */
    public static void showImageByPath1(Activity context, String path) {
        if (!TextUtils.isEmpty(path)) {
            Picture image = new Picture();
            image.original_pic = path;
            image.contentType = "image/jpg";
            ArrayList<Picture> list = new ArrayList<Picture>(1);
            list.add(image);
            Intent intent = new Intent(context, MultiImagesFrameActivity.class);
            intent.putExtra(MultiImagesFrameActivity.CLICK_POSITION, 0);
            intent.putExtra(MultiImagesFrameActivity.PARAM_PICTURES, list);
            intent.putExtra(MultiImagesFrameActivity.EXTRA_SHOW_BTNS, true);
            intent.putExtra(MultiImagesFrameActivity.EXTRA_SHOW_INDEX, false);
            context.startActivity(intent);
        }
    }


    /**
     * 显示图片列表
     *
     * @param activity
     * @param publicid
     * @param picArrs
     * @param position 当前显示图片的位置
     */
    public static void actionShowImageGallery(Activity activity,
                                              String publicid, ArrayList<ImageInfo> picArrs, int position) {
        // Delegates with isSelefSend false, so the share target later gets !false, which is true.
        actionShowImageGallery(activity, publicid, picArrs, position, false);
    }


    /**
     * 显示聊天中的图片
     *
     * @param activity
     * @param msgIds      消息id
     * @param msgLen      长度
     * @param imgStates   图片的状态
     * @param imgFrom     来源
     * @param pos         当前显示图片的位置
     */
    public static void actionShowGalleryFromChatting(Activity activity,
                                                     String publicid, String[] msgIds, String[] msgLen,
                                                     ArrayList<Integer> imgStates, ArrayList<Integer> imgFrom, int pos) {
        // Uses keys that differ from those onCreate reads for its image source, so only the public
        // id and position reach this activity's own setup.
        Intent intent = new Intent();
        intent.setClass(activity, MultiImagesFrameActivity.class);
        intent.putExtra("extra_publicId", publicid);
        intent.putExtra("extra_msgIds", msgIds);
        intent.putExtra("extra_msgPicLen", msgLen);
        intent.putIntegerArrayListExtra("extra_imgstate", imgStates);
        intent.putIntegerArrayListExtra("extra_imgfrom", imgFrom);
        intent.putExtra(CLICK_POSITION, pos);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * @param activity
     * @param publicid    工作圈 id
     * @param picArrs     图片实体
     * @param pos         当前显示图片的位置
     * @param isSelefSend
     */
    public static void actionShowImageGallery(Activity activity,
                                              String publicid, ArrayList<ImageInfo> picArrs, int pos,
                                              boolean isSelefSend) {
        // Puts the ImageInfo list under the key that onCreate's fallback branch reads; isCanSave
        // is not set, so onCreate defaults it to true.
        Intent intent = new Intent();
        intent.setClass(activity, MultiImagesFrameActivity.class);
        intent.putExtra("extra_publicId", publicid);
        intent.putExtra("extra_imageinfo_list", picArrs);
        intent.putExtra("extra_forward_isfromcolleague", isSelefSend);
        intent.putExtra(CLICK_POSITION, pos);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    public static void actionShowImageGallery(Activity activity,
                                              String publicid, ArrayList<ImageInfo> picArrs, int pos,
                                              boolean isSelefSend, boolean isCanSave) {
        // Same as the previous launcher, but also passes isCanSave, which controls whether "save
        // to local" appears in the dialog.
        Intent intent = new Intent();
        intent.setClass(activity, MultiImagesFrameActivity.class);
        intent.putExtra("extra_publicId", publicid);
        intent.putExtra("extra_imageinfo_list", picArrs);
        intent.putExtra("extra_forward_isfromcolleague", isSelefSend);
        intent.putExtra("isCanSave", isCanSave);
        intent.putExtra(CLICK_POSITION, pos);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiimage);

        Intent intent = getIntent();
        // Default -1 when no position was passed.
        currentIndex = intent.getIntExtra(CLICK_POSITION, -1);
        isFromUserInfo = intent.getBooleanExtra(INTENT_IS_FROM_USERINFO, false);
        pictures = (ArrayList<Picture>) intent
                .getSerializableExtra(PARAM_PICTURES);
        // Falls back to the ImageInfo list when the Picture list is missing, empty, too short for
        // the position, or has a null entry at that position. Example: 3 pictures with position 3
        // gives 3 <= 3, so the fallback is taken.
        if (pictures == null || pictures.isEmpty()
                || pictures.size() <= currentIndex
                || pictures.get(currentIndex) == null) {
            mPublishId = intent.getStringExtra("extra_publicId");
            extraImageInfoList = (ArrayList<ImageInfo>) intent
                    .getSerializableExtra("extra_imageinfo_list");
            // Nothing to show from either source, so the activity closes before any layout
            // binding.
            if (extraImageInfoList == null || extraImageInfoList.size() <= 0) {
                finish();
                return;
            }
            for (ImageInfo info : extraImageInfoList) {
                // Rewrites every entry in place: content type is gif when isGifType is 1 and png
                // otherwise, and mUrl becomes the large-size URL built from the server flag,
                // public id and id on the server.
                info.mContentType = info.isGifType == 1 ? "image/gif"
                        : "image/png";
                info.mUrl = ImageUtils.makeImageUrl(info.fromServer, info.isGifType, mPublishId,
                        info.idOnServer, ImageController.BigSize.x, ImageController.BigSize.y);
            }
            datas = extraImageInfoList;
        } else {
            // Picture source: converted into ImageInfo entries, and mPublishId stays null.
            datas = ImageUtils.convertPicturesToImageInfos(pictures);
        }
        // Both flags default to true, so only the single-path launchers hide buttons or the index.
        showBtns = intent.getBooleanExtra(EXTRA_SHOW_BTNS, true);
        showIndex = intent.getBooleanExtra(EXTRA_SHOW_INDEX, true);

        isCanSave = intent.getBooleanExtra("isCanSave", true);
        isFromColleague = intent.getBooleanExtra(
                "extra_forward_isfromcolleague", false);

        // Must run after datas, the flags and currentIndex are set, because it reads all of them.
        initImageGallery();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations re-inflate the layout and rebind the gallery with the same datas and
        // currentIndex; any other orientation value leaves the old views in place.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_multiimage);
            initImageGallery();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_multiimage);
            initImageGallery();
        }
    }

    /**
     * 初始化图像展示器
     */
    private void initImageGallery() {
        imageGallery = (KDGalleryView) findViewById(R.id.gallery);
        // Black background only when opened from a user profile.
        if (isFromUserInfo) {
            imageGallery.getMulti_images_frame_root().setBackgroundColor(getResources().getColor(R.color.full_black));
        }
        imageGallery.mMoreVew.setText(getString(R.string.more));
        imageGallery.mMoreVew.setTextColor(getResources().getColor(R.color.primary_light_fc6));
        imageGallery.mMoreVew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_fs3));
        imageGallery.mMoreVew.setBackgroundResource(R.drawable.pic_btn_font);

        imageGallery.tv_original.setText(getResources().getString(
                R.string.look_original_picture));
        imageGallery.tv_original.setTextColor(getResources().getColor(R.color.primary_light_fc6));
        imageGallery.tv_original.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_fs3));
        imageGallery.tv_original.setBackgroundResource(R.drawable.pic_btn_font);

        imageGallery.mIndifyTv.setTextColor(getResources().getColor(R.color.primary_light_fc6));
        imageGallery.mIndifyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_fs2));
        imageGallery.mIndifyTv.setBackgroundResource(R.drawable.pic_tip_number);

        // Both buttons route to onClick, which tells them apart by view identity.
        imageGallery.mMoreVew.setOnClickListener(this);
        imageGallery.tv_original.setOnClickListener(this);
        // Gives the gallery the same disk-cache file-name scheme used by ImageLoaderUtils.
        imageGallery.initImageLoaderNameGenerator(ImageLoaderUtils
                .diskCacheFileNameGenerator());
        imageGallery.setOnItemChangeListener(this);
        imageGallery.showImageList(datas);
        // The index is applied after the list is supplied, because it refers to a position in that
        // list.
        imageGallery.setCurrentIndex(currentIndex);
        // Hides the buttons last so that the styling above cannot leave them visible when showBtns
        // is false.
        if (!showBtns) {
            imageGallery.mMoreVew.setVisibility(View.GONE);
            imageGallery.tv_original.setVisibility(View.GONE);
        }
        if (!showIndex) {
            imageGallery.mIndifyTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels by the id held in mJudgeTaskId, which starts at -1.
        TaskManager.getInstance().getConcurrentEngineManager()
                .cancelById(mJudgeTaskId, true);
    }

    @Override
    public void finish() {
        // The transition override follows super.finish so that it sets the exit animation. The
        // profile case passes -1 as the enter animation and plays only head_out.
        super.finish();
        if (isFromUserInfo) {
            overridePendingTransition(-1, R.anim.head_out);
        } else {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imageGallery.mMoreVew) {
            showOptDialog();
        } else if (v == imageGallery.tv_original) {
            downOriginalImg();
        }
    }

    @Override
    public void onItemChanged(int current) {
        currentIndex = current;
        imageGallery.tv_original.setVisibility(View.GONE);
        if (datas != null) {
            if (!ImageUtils.isImageOriginalInDiskCache(mPublishId, datas.get(current).idOnServer, datas.get(current).fromServer,
                    datas.get(current).isGifType) && datas.get(current).mSize > 0) {
                imageGallery.tv_original.setText(getResources().getString(
                        R.string.look_original_picture));
                imageGallery.tv_original.setVisibility(View.VISIBLE);
            }
            // 被加密的图片不显示更多按钮
            if (datas.get(current).isSecFile) {
                imageGallery.mMoreVew.setVisibility(View.GONE);
            } else {
                imageGallery.mMoreVew.setVisibility(View.VISIBLE);
            }
        }
        if (!showBtns) {
            imageGallery.mMoreVew.setVisibility(View.GONE);
            imageGallery.tv_original.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        showOptDialog();
    }

    /**
     * 下载原图
     */
    private void downOriginalImg() {
        if (datas != null) {
            final int index = imageGallery.getCurrentItem();
            String url = ImageUtils.makeImageUrl(0, datas.get(index).isGifType, mPublishId,
                        datas.get(index).idOnServer, 0, 0);
            if (datas.get(imageGallery.getCurrentItem()).fromServer == 1) {
                url = ImageLoaderUtils.getDocumentPicUrl(datas.get(index).idOnServer, "original");
            }
            if (datas != null) {
                String mUrl = datas.get(imageGallery.getCurrentItem()).mUrl;
                int currentIndex = this.currentIndex;
                datas.get(imageGallery.getCurrentItem()).mUrl = url;
                final String finalUrl = url;
                final ImageView imageView = ((KDUrlTouchImageView) imageGallery.getCurrentView()).getImageView();
                ImageLoaderUtils.displayImage(this, finalUrl, R.drawable.no_photo, new ImageLoaderUtils.ILoadProgressListener() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (datas.get(index).isGifType != 1) {
                            ((KDUrlTouchImageView) imageGallery.getCurrentView())
                                    .setOriginalUrl(finalUrl);
                        } else {
                            imageView.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onDownloading(long bytesRead, long expectedLength) {
                        // Shows download percent with one decimal. Example: 512000 of 1024000
                        // bytes gives 51200000 / 1024000f = 50.0, shown as "(50.0%)". If
                        // expectedLength is 0 the float division yields Infinity or NaN instead of
                        // throwing.
                        imageGallery.tv_original
                                .setText(getResources()
                                        .getString(
                                                R.string.look_original_picture)
                                        + "("
                                        + String.format("%.1f%%)",
                                        ((bytesRead * 100) / (float) expectedLength)));
                    }

                    @Override
                    public void progress(int progress) {

                    }

                    @Override
                    public void onConnecting() {
                        imageGallery.tv_original.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDownloaded() {
                    }

                    @Override
                    public void onDelivered() {
                        // INVISIBLE rather than GONE keeps the button's layout space after
                        // delivery.
                        imageGallery.tv_original.setVisibility(View.INVISIBLE);
                    }
                });
                imageGallery.mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化选项
     */
    private void showOptDialog() {
        // Builds the option list for the current page and opens the dialog. It does nothing when
        // buttons are hidden, when the index is past the end of datas, or when the image is a
        // secure file.
        if (showBtns) {
            final int index = imageGallery.getCurrentItem();
            if (datas != null && datas.size() - 1 >= index) {
                if (datas.get(index).isSecFile) {
                    return;
                }

                // One dialog instance is reused across openings, and its items are replaced each
                // time.
                if (dialog == null) {
                    dialog = new DialogBottom(this);
                }
                itemIDs = new ArrayList<Integer>();
                // Looks first for a saved copy named from the MD5 of mUrl under IMAGE_PATH, then
                // in the Glide disk cache. Only a file found on disk gets the QR check.
                String filePath = FileUtils.IMAGE_PATH + mFileNameGenerator.generate(datas.get(index).mUrl);
                File temp = new File(filePath);
                if (temp == null || !temp.exists()) {
                    String url = datas.get(index).mUrl;
                    temp = GlideImageLoader.findInDiskCache(this, url);
                }

                // Default items: "save to local" when saving is allowed, then cancel.
                if (isCanSave) {
                    itemIDs.add(R.string.save_to_local);
                }

                itemIDs.add(R.string.btn_dialog_cancel);
                if (temp != null && temp.exists()) {
                    // Asynchronous: the dialog opens from the QR callback rather than here.
                    judgeQrCodeImage(temp.getAbsolutePath(), index);
                } else {// 图片在缓存中查找不到，可能二维码识别不出
                    showOptionDialogNoQrcode(index);
                }

            }
        }
    }

    /**
     * description:转发图片
     *
     * @param index void
     */
    private void shareImage(int index) {

        // Builds the share descriptor from the current entry: jpg name and extension, switched to
        // gif when isGifType is 1, with the entry's size and server id. The target receives the
        // inverse of isFromColleague.
        KdDocInfos kdi = new KdDocInfos();
        kdi.fileName = "转发图片.jpg";
        kdi.fileExt = "jpg";
        if (datas.get(index).isGifType == 1) {
            kdi.fileName = "转发图片.gif";
            kdi.fileExt = "gif";
        }
        kdi.length = datas.get(index).mSize;
        kdi.fileID = datas.get(index).idOnServer;

        ActivityIntentTools.gotoShareFileInfo(this, kdi, !isFromColleague);
    }

    @Override
    protected void onDestroy() {
        // Cancels by the id held in mTaskId.
        TaskManager.getInstance().getConcurrentEngineManager()
                .cancelById(mTaskId, true);
        super.onDestroy();
    }

    private int mTaskId;

    /**
     * Runs QR operation type 4 on the cached file. Success with non-blank text rebuilds itemIDs as
     * save (if allowed), QR, cancel, and stores the text. Success with blank text or failure keeps
     * the default items. Every outcome then shows the dialog.
     */
    private void judgeQrCodeImage(final String mfilepath, final int index) {
        // 如果是二维码图片
        QrCodeTaskManager.getCurrentOperType(MultiImagesFrameActivity.this,
                4, mfilepath).startOperateQrCode(
                new IQrCodeResultCallBack() {

                    @Override
                    public void onResultSuccess(int operateType, Object data) {
                        if (!StringUtils.isStickBlank(data.toString())) {
                            itemIDs.clear();
                            if (isCanSave) {
                                itemIDs.add(R.string.save_to_local);
                            }
                            itemIDs.add(R.string.btn_dialog_qrcode);
                            QRImageText = data.toString();
                            itemIDs.add(R.string.btn_dialog_cancel);
                        }
                        showOptionDialogNoQrcode(index);
                    }

                    @Override
                    public void onResultFail(String data) {
                        LogUtil.d("QRcodeImageF" + data);
                        showOptionDialogNoQrcode(index);
                    }
                });
    }

    /**
     * description:显示底部选项对话框
     *
     * @param index void
     */
    private void showOptionDialogNoQrcode(final int index) {
        // Depends on dialog and itemIDs set by showOptDialog. The dialog is dismissed before any
        // action runs. The share and collect cases only fire if their ids are in itemIDs.
        dialog.setItemStrsAndListeners(itemIDs,
                new DialogBottom.DialogBottomItemStrIDsListener() {

                    @Override
                    public void onItemStrClick(int itemStrID) {
                        dialog.dismiss();
                        switch (itemStrID) {
                            case R.string.btn_dialog_qrcode:
                                if (!StringUtils.isStickBlank(QRImageText)) {
                                    decodeTheQrImageText(QRImageText);
                                }
                                break;
                            case R.string.save_to_local:
                                imageGallery.saveToGallery();
                                break;
                            case com.melvenix.lib.R.string.titlebar_popupwinodw_item_zf:
                                shareImage(index);
                                break;
                            case com.melvenix.lib.R.string.titlebar_popupwinodw_item_sc:
                                // A JSONException from collecting is reported as a long toast
                                // instead of propagating.
                                try {
                                    DocFileUtil.collectionFile(datas.get(index).idOnServer, MultiImagesFrameActivity.this);
                                } catch (JSONException e) {
                                    Toast.makeText(MultiImagesFrameActivity.this,
                                            "收藏失败", Toast.LENGTH_LONG).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Runs QR operation type 2 on the decoded text. Success does nothing further here; failure
     * shows the analysis-failed message.
     */
    private void decodeTheQrImageText(String qrdoceText) {
        QrCodeTaskManager.getCurrentOperType(MultiImagesFrameActivity.this,
                2, qrdoceText).startOperateQrCode(
                new IQrCodeResultCallBack() {

                    @Override
                    public void onResultSuccess(int operateType, Object data) {
                    }

                    @Override
                    public void onResultFail(String data) {
                        ToastUtils.showMessage(MultiImagesFrameActivity.this, getResources().getString(R.string.code_analysis_failed));
                    }
                });
    }

    /**
     * Maps an image URL to the file name under IMAGE_PATH that showOptDialog checks. It is set at
     * construction, so it exists before onCreate.
     */
    FileNameGenerator mFileNameGenerator = new Md5FileNameGenerator();
}

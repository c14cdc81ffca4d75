/*
 * Shares a MediaMessage in one of four ways. initShareDetails either goes straight to onWay with
 * the preset way, or fills a DialogBottom with the allowed ways plus a cancel row. onWay reports
 * the way, then passes the content to SharedHelp for the two WeChat ways, or builds a QQ send
 * intent or an SMS intent. setHideQQ, setHideSMS and shareWay take effect only if called before
 * initShareDetails.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvenix.android.domain.MediaMessage;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.SharedHelp;
import com.melvenix.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享到其它应用：微信好友、朋友圈、QQ、短信。{@link #initShareDetails} 给出内容后弹出选择；
 * 用 {@link #shareWay} 指定了途径时不再选择，直接分享。
 */
public class ShareOtherDialog {

    public static final String WAY_WECHAT = "wechat";
    public static final String WAY_MOMENTS = "moments";
    public static final String WAY_QQ = "qq";
    public static final String WAY_SMS = "sms";

    public interface OnShareItemClickListener {
        void onItemClicked(String shareWay);
    }

    private final Context mContext;
    private boolean mHideSMS;
    private boolean mHideQQ;
    private String mShareWay;
    private OnShareItemClickListener mListener;
    private MediaMessage mMedia;
    private DialogBottom mDialog;

    public ShareOtherDialog(Context context) {
        mContext = context;
    }

    public void setHideSMS(boolean hide) {
        mHideSMS = hide;
    }

    public void setHideQQ(boolean hide) {
        mHideQQ = hide;
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        mListener = listener;
    }

    /** 指定的分享途径，空为让用户选择 */
    public void shareWay(String way) {
        mShareWay = way;
    }

    public void initShareDetails(MediaMessage media) {
        mMedia = media;
        // A preset way also bypasses the hide flags, so a hidden QQ or SMS can still be used this
        // way.
        if (!TextUtils.isEmpty(mShareWay)) {
            onWay(mShareWay);
            return;
        }
        final List<String> ways = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        ways.add(WAY_WECHAT);
        names.add(mContext.getString(R.string.share_way_wechat));
        ways.add(WAY_MOMENTS);
        names.add(mContext.getString(R.string.share_way_moments));
        if (!mHideQQ) {
            ways.add(WAY_QQ);
            names.add(mContext.getString(R.string.share_way_qq));
        }
        if (!mHideSMS) {
            ways.add(WAY_SMS);
            names.add(mContext.getString(R.string.share_way_sms));
        }
        // Cancel is last in names but has no entry in ways, so its position equals ways.size() and
        // the check below ignores it. For example, with QQ hidden, ways has 3 entries and cancel
        // is row 3.
        names.add(mContext.getString(R.string.share_cancel));
        if (mDialog == null) {
            mDialog = new DialogBottom(mContext);
        }
        mDialog.initItems(names, new DialogBottom.DialogBottomItemListener() {
            @Override
            public void onItemClick(int position) {
                if (position < ways.size()) {
                    onWay(ways.get(position));
                }
            }
        });
    }

    private void onWay(String way) {
        // The listener hears the chosen way even when there is no content to share.
        if (mListener != null) {
            mListener.onItemClicked(way);
        }
        if (mMedia == null) {
            return;
        }
        if (WAY_WECHAT.equals(way) || WAY_MOMENTS.equals(way)) {
            SharedHelp help = new SharedHelp(mContext);
            if (mContext instanceof Activity) {
                help.setActivity((Activity) mContext);
            }
            boolean toCircle = WAY_MOMENTS.equals(way);
            // shareType 2 with a photo path goes to shareImageFile2WX and 1 goes to shareText2WX.
            // Any other value, or 2 without a path, goes to shareRichText2WX.
            if (mMedia.shareType == 2 && mMedia.sharePhotoUrl != null) {
                help.shareImageFile2WX(toCircle, mMedia.sharePhotoUrl);
            } else if (mMedia.shareType == 1) {
                help.shareText2WX(toCircle, mMedia.shareContent);
            } else {
                help.shareRichText2WX(toCircle, mMedia.shareTitle, mMedia.shareContent, mMedia.thumbData, mMedia.shareUrl);
            }
        } else if (WAY_QQ.equals(way)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (mMedia.shareType == 2 && mMedia.sharePhotoUrl != null) {
                intent.setType("image/*");
                // The local file is wrapped in a content Uri from the FileProvider at
                // FileOpenUtils.AUTHORITY, and the read grant lets the receiving app open it.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, FileOpenUtils.AUTHORITY, new File(mMedia.sharePhotoUrl)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text());
            }
            // Restricted to that package, so on a device without it the start fails, and start
            // shows the not-installed message.
            intent.setPackage("com.tencent.mobileqq");
            start(intent, R.string.share_qq_not_installed);
        } else if (WAY_SMS.equals(way)) {
            // smsto: with no number opens a new message with only the body filled in.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text());
            start(intent, R.string.share_fail);
        }
    }

    /** 文字内容：标题、正文、链接各一行 */
    private String text() {
        StringBuilder sb = new StringBuilder();
        // The title is left out for shareType 1, and any part already contained in the text so far
        // is skipped. For example, title A, content A and link L give A, a newline, then L.
        for (String s : new String[]{mMedia.shareType == 1 ? null : mMedia.shareTitle, mMedia.shareContent, mMedia.shareUrl}) {
            if (!TextUtils.isEmpty(s) && sb.indexOf(s) < 0) {
                sb.append(sb.length() > 0 ? "\n" : "").append(s);
            }
        }
        return sb.toString();
    }

    private void start(Intent intent, int failRes) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, such as no matching app, shows the given message instead.
            Toast.makeText(mContext, failRes, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shares text, images and link text into a chat app by sending ACTION_SEND straight to one of two
 * of its share screens. toCircle picks the screen: the timeline screen when true, the friend
 * screen when false. Image bytes are first written to a cache file, then shared through the
 * FileProvider from FileOpenUtils. Activities and toasts use the activity given to setActivity
 * when one is set, otherwise the constructor's context.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvenix.client.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 通过系统分享把文本、图片、图文链接发到微信（好友或朋友圈）
 */
public class SharedHelp {

    public static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * The fallback context, used only while no activity is set.
     */
    private final Context mContext;
    private Activity mActivity;

    public SharedHelp(Context context) {
        mContext = context;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void shareText2WX(boolean toCircle, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startWX(intent, toCircle);
    }

    /** 图片先写到缓存目录再分享 */
    public void shareImg2WX(boolean toCircle, byte[] imageData) {
        if (imageData == null) {
            toast(R.string.share_fail);
            return;
        }
        // Uses the external cache folder when available, otherwise the internal one. The
        // millisecond timestamp gives each call its own file name.
        File file = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir()
                : getContext().getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(imageData);
        } catch (Exception e) {
            // A failed write stops the share after a toast.
            toast(R.string.share_fail);
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
        shareImageFile2WX(toCircle, file.getAbsolutePath());
    }

    public void shareImageFile2WX(boolean toCircle, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // FileProvider throws IllegalArgumentException for a file outside the paths it is
        // configured for.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), FileOpenUtils.AUTHORITY, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startWX(intent, toCircle);
    }

    /** 图文：标题、描述与链接作为文字分享 */
    public void shareRichText2WX(boolean toCircle, String title, String description, byte[] thumbData, String webpageUrl) {
        StringBuilder text = new StringBuilder();
        // Non-empty parts are joined with newlines. For example, title "A", no description and
        // link "u" give "A\nu".
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(description)) {
            text.append(text.length() > 0 ? "\n" : "").append(description);
        }
        if (!TextUtils.isEmpty(webpageUrl)) {
            text.append(text.length() > 0 ? "\n" : "").append(webpageUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title is also sent on its own as the subject.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startWX(intent, toCircle);
    }

    private void startWX(Intent intent, boolean toCircle) {
        intent.setComponent(new ComponentName(WX_PACKAGE, toCircle ? WX_TIMELINE_UI : WX_FRIEND_UI));
        // Starting an activity from a non-activity context needs NEW_TASK.
        if (mActivity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Any exception here, not only a missing app, ends in the not-installed toast.
            getContext().startActivity(intent);
        } catch (Exception e) {
            toast(R.string.share_wx_not_installed);
        }
    }

    private Context getContext() {
        return mActivity != null ? mActivity : mContext;
    }

    private void toast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Builds a QrCodeOperType from an operation code plus text, which is either decoded text or a file
 * path; building it starts nothing. Text operations run handleText at once on the caller's thread.
 * Image operations run decodeFile on a new thread, post the outcome to the main thread, then pass
 * the text to handleText (3) or straight to the caller (4). handleText ends in the caller's
 * callback, and its dialog restarts the camera scan when closed.
 */
package com.google.zxing.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dornemex.eas.eclite.ui.DecodeImage;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.google.zxing.Result;
import com.google.zxing.camera.NewCameraManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the QR code operations: 2 acts on decoded text, 3 decodes a local image file and then acts
 * on its text, 4 only tells whether an image file holds a code (and its text). Image files are
 * decoded off the main thread; callbacks come on the main thread.
 */
public class QrCodeTaskManager {

    /** 来自相机扫描或已解析的文本 */
    public static final int OPER_HANDLE_TEXT = 2;
    /** 来自本地图片 */
    public static final int OPER_DECODE_IMAGE = 3;
    /** 判断图片是否为二维码 */
    public static final int OPER_JUDGE_IMAGE = 4;

    /**
     * Extra key under which returnToLightApp puts the text in the scanner's result Intent.
     */
    public static final String QRCODE_STRING_DATA = "qrcode_string_data";
    /**
     * Value of isFromType that marks a scan started by a light app.
     */
    private static final String IS_FROM_LIGHTAPP = "is_from_lightapp";
    /**
     * Longest side, in pixels, an image may keep before the sample is doubled again.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    public static QrCodeOperType getCurrentOperType(Context context, int operType, String text) {
        return getCurrentOperType(context, operType, text, null);
    }

    /**
     * isFromType matters only in handleText; the three-argument overload passes null, which never
     * counts as a light-app caller.
     */
    public static QrCodeOperType getCurrentOperType(final Context context, final int operType,
                                                    final String text, final String isFromType) {
        switch (operType) {
            case OPER_HANDLE_TEXT:
                return new QrCodeOperType() {
                    @Override
                    public void startOperateQrCode(IQrCodeResultCallBack callBack) {
                        handleText(context, operType, text, isFromType, callBack);
                    }
                };
            case OPER_DECODE_IMAGE:
            case OPER_JUDGE_IMAGE:
                return new QrCodeOperType() {
                    @Override
                    public void startOperateQrCode(final IQrCodeResultCallBack callBack) {
                        // decodeFile always reports type 4, so this wrapper maps the result to the
                        // operation asked for: 3 goes on to handleText, 4 returns the text as is.
                        decodeFile(text, new IQrCodeResultCallBack() {
                            @Override
                            public void onResultSuccess(int type, Object data) {
                                if (operType == OPER_DECODE_IMAGE) {
                                    handleText(context, operType, (String) data, isFromType, callBack);
                                } else {
                                    callBack.onResultSuccess(operType, data);
                                }
                            }

                            @Override
                            public void onResultFail(String data) {
                                callBack.onResultFail(data);
                            }
                        });
                    }
                };
            default:
                // Any other code fails when the operation is built, not when it starts.
                throw new IllegalArgumentException("unknown QR code operation " + operType);
        }
    }

    private static void decodeFile(final String path, final IQrCodeResultCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // A new thread per call; the main-looper Handler brings the outcome back to the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                // An empty path skips decoding and ends in onResultFail.
                if (!TextUtils.isEmpty(path)) {
                    result = DecodeImage.handleQRCodeFormBitmap(loadBitmap(path));
                }
                final String text = result != null ? result.getText() : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(text)) {
                            callBack.onResultFail("no QR code in " + path);
                        } else {
                            callBack.onResultSuccess(OPER_JUDGE_IMAGE, text);
                        }
                    }
                });
            }
        }, "qrcode-decode").start();
    }

    private static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the bounds. An unreadable file leaves the sizes at or below
        // zero, so the loop stops at 1 and the second pass returns null.
        decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longest side fits: 4000×3000 goes 4000, 2000, 1000 and gets
        // sample 4, while 1000×1000 stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Overload of the callback-based decodeFile that reads a bitmap with the given options,
     * returning null when the file cannot be opened.
     */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * Light-app link (?yzjfuntion=lightapp&lightappid=) opens the light app; a scan started by a
     * light app returns the text to it; another link opens in NewsWebViewActivity; other text is
     * shown in a dialog that can copy it.
     */
    private static void handleText(Context context, int operType, final String text, String isFromType,
                                   IQrCodeResultCallBack callBack) {
        // Empty text ends the operation with onResultFail and nothing is opened.
        if (TextUtils.isEmpty(text)) {
            callBack.onResultFail("empty QR code text");
            return;
        }
        // A light-app caller must be an Activity, since the text goes back through setResult and
        // finish.
        boolean fromLightApp = IS_FROM_LIGHTAPP.equals(isFromType) && context instanceof Activity;
        if (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("www.")) {
            Uri uri = Uri.parse(text);
            // The id is taken only when yzjfuntion is exactly lightapp: for a query with
            // yzjfuntion=lightapp and lightappid=101, appId is 101. Otherwise it is null and the
            // link is returned or opened as a page.
            String appId = "lightapp".equals(uri.getQueryParameter("yzjfuntion"))
                    ? uri.getQueryParameter("lightappid") : null;
            if (!TextUtils.isEmpty(appId) && context instanceof Activity) {
                // The scanner screen is closed after the light app is started.
                LightAppJump.gotoLightAppWithAppId((Activity) context, appId, text);
                ((Activity) context).finish();
            } else if (fromLightApp) {
                returnToLightApp((Activity) context, text);
            } else {
                Intent intent = new Intent(context, NewsWebViewActivity.class);
                intent.putExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL, text);
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-Activity context needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if (fromLightApp) {
            returnToLightApp((Activity) context, text);
        } else if (context instanceof Activity) {
            // The dialog needs an Activity; without one the operation fails and skips
            // onResultSuccess.
            showTextDialog(context, text);
        } else {
            callBack.onResultFail("cannot show QR code text without an activity");
            return;
        }
        // Reached by each branch that acted on the text, even after the Activity finished, with
        // the operation's own code.
        callBack.onResultSuccess(operType, text);
    }

    private static void returnToLightApp(Activity activity, String text) {
        Intent intent = new Intent();
        intent.putExtra(QRCODE_STRING_DATA, text);
        // RESULT_OK carries the text under QRCODE_STRING_DATA to the screen that started the
        // scanner for a result.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private static void showTextDialog(final Context context, final String text) {
        DialogInterface.OnClickListener resume = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener; only the negative "复制" button also copies the
                // text before scanning resumes.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                }
                resetScan();
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("扫描到以下内容")
                .setMessage(text)
                .setPositiveButton("确定", resume)
                .setNegativeButton("复制", resume)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling by back or an outside touch also resumes scanning, so every
                        // way out of the dialog restarts the camera loop.
                        resetScan();
                    }
                })
                .show();
    }

    private static void resetScan() {
        // Null when no scan screen has initialised the manager; nothing is resumed then.
        if (NewCameraManager.get() != null) {
            NewCameraManager.get().resetScan();
        }
    }
}

/*
 * Builds share and invitation intents for SMS and email, and renders a text as a QR code bitmap.
 * Instance methods go through the lazily created singleton from getInstance, while createQRImage
 * is static. The SMS helpers differ in how the messaging app opens: the ACTION_VIEW ones prefill
 * only the body, and sendSmsWithBody also sets a recipient through an smsto: URI. Promotional
 * messages join the fixed body with DOWN_URL.
 */
package com.dalrivia.phonelive.activity.two.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yuntongxun.plugin.common.YHCShareInfo;

import java.util.Hashtable;

public class ShareUtil {

    private static ShareUtil instance = null;

    private ShareUtil() {

    }

    /**
     * synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    String url = "confId=";
    /**
     * Promotional text used by sendEmail, sendSMS(Activity) and sendSmsWithBody, each time
     * followed directly by DOWN_URL with nothing in between.
     */
    private String body = "我正在使用有会app，一款非常好用的会议产品，真心推荐给你使用，立即下载有会app，以后开会就用它。";

    public final static String DOWN_URL = "/conference-portal-site/webConf/down.html";

    /**
     * 短信分享
     *
     * @param activity
     * @param shareInfo
     */
    public void shareSMS(Activity activity, YHCShareInfo shareInfo) {
        StringBuilder sb = new StringBuilder();
        // After the bracketed app tag and the inviter line, the meeting name, start time and
        // meeting number each sit on their own line separated by \n, and the last line ends with
        // "。".
        sb.append("【").append("有会").append("】").append(shareInfo.getInviterUserId()).append("邀请您参加会议")
                .append("\n").append("会议名字为：").append(shareInfo.getMeetingName()).append("\n").append("开始时间为：")
                .append(shareInfo.getMeetingStartTime()).append("\n").append("会议号为：").append(shareInfo.getMeetingNo())
                .append("。");
        sendSMS(activity, sb.toString());
    }

    /**
     * 通过邮件推荐下载
     *
     * @param activity
     */
    public void sendEmail(Activity activity) {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the choice to email apps, with the subject and
        // body prefilled.
        data.setData(Uri.parse("mailto:example@gmail.com"));
        data.putExtra(Intent.EXTRA_SUBJECT, "有会网络会议");
        data.putExtra(Intent.EXTRA_TEXT, body + DOWN_URL);
        activity.startActivity(data);
    }

    /**
     * 发送短信
     *
     * @param activity
     * @param smsBody
     */
    public void sendSMS(Activity activity, String smsBody) {
        Intent sendIntent;
        sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", smsBody);
        // This MIME type targets the messaging app. No recipient is set, so the user picks one
        // there.
        sendIntent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(sendIntent);
    }

    /**
     * 发送带下载链接的短信
     *
     * @param activity
     */
    public void sendSMS(Activity activity) {
        Intent sendIntent;
        sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", body + DOWN_URL);
        sendIntent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(sendIntent);
    }

    /**
     * 发送带正文的短信
     *
     * @param context
     * @param number  发送到的手机号
     */
    public void sendSmsWithBody(Context context, String number) {
        // The number goes straight into the smsto URI, so the messaging app opens with that
        // recipient and the promotional body filled in.
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", body + DOWN_URL);
        context.startActivity(mIntent);
    }

    /**
     * 分享会议，微信好友和朋友圈
     */
    public void shareMeeting(Activity activity, YHCShareInfo shareDataInfo) {
        //请自行接入微信api

    }

    /**
     * QQ分享
     */
    public void recommendWebQQ(Activity activity, YHCShareInfo shareDataInfo) {
        //请自行接入QQ api

    }

    /**
     * 二维码生成
     *
     * @param url
     * @param widthPix
     * @param heightPix
     * @return
     */
    public static Bitmap createQRImage(String url, final int widthPix, final int heightPix) {
        try {
            // Null or empty text yields null instead of a bitmap.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 character set hint lets non-ASCII text, such as Chinese, be encoded into
            // the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);
            // Row-major ARGB buffer: module (x, y) sits at y * widthPix + x, e.g. x 3, y 2 with
            // width 200 is index 403. Set modules become opaque black and all others opaque white.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            // The stride equals widthPix because each row in pixels is exactly one bitmap row
            // wide.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws WriterException, so callers get null both here and for
        // empty input.
        return null;
    }

}

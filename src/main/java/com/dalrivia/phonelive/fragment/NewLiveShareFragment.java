/*
 * Builds a full-width dialog in code, pinned to the bottom: a QR image, the link text, and copy
 * and SMS buttons stacked vertically. While the dialog is being created it asks the server for the
 * link, sending the live id from the arguments and the current user id. The success callback
 * stores the link in mUrl and fills in the text and the QR image. Both buttons do nothing until
 * mUrl is set.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.other.ShareUtil;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.utils.ToastUtil;

/**
 * Share sheet of the live "confId": asks the server for the live's share link ("url"), shows it with its
 * QR code, and copies it or sends it by SMS.
 */
public class NewLiveShareFragment extends DialogFragment implements View.OnClickListener {

    private TextView mUrlView;
    private ImageView mQrView;
    /**
     * Set only by a successful server answer and null until then.
     */
    private String mUrl;
    private Button mCopy;
    private Button mSms;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context, R.style.dialog2);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Twelve density-independent pixels converted to device pixels. At density 2.0 this is 24,
        // so the QR view below is 14 × 24 = 336 px square.
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(p, p, p, p);
        mQrView = new ImageView(context);
        root.addView(mQrView, new LinearLayout.LayoutParams(p * 14, p * 14));
        mUrlView = new TextView(context);
        root.addView(mUrlView);
        mCopy = new Button(context);
        mCopy.setText(R.string.live_share_copy);
        mCopy.setOnClickListener(this);
        root.addView(mCopy);
        mSms = new Button(context);
        mSms.setText(R.string.live_share_sms);
        mSms.setOnClickListener(this);
        root.addView(mSms);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // With no arguments, or no such key, confId is null and is still sent in the request.
        String confId = getArguments() != null ? getArguments().getString("confId") : null;
        HttpUtil.getshareLiveUrl(confId, AppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info list leaves the link unset and shows the
                // server's message instead. Only the first info entry is read, as a JSON object
                // with a url field.
                if (code == 0 && info != null && info.length > 0) {
                    mUrl = JSON.parseObject(info[0]).getString("url");
                    mUrlView.setText(mUrl);
                    // The QR bitmap is made at 400 × 400 px and scaled into the fixed-size view. A
                    // null result leaves the image empty while the link text still shows.
                    Bitmap qr = ShareUtil.createQRImage(mUrl, 400, 400);
                    if (qr != null) {
                        mQrView.setImageBitmap(qr);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Until the link arrives, a press copies or sends nothing and the sheet stays open.
        if (mUrl == null) {
            return;
        }
        if (v == mCopy) {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, mUrl));
            ToastUtil.show(getString(R.string.live_share_copied));
        } else if (v == mSms) {
            ShareUtil.getInstance().sendSMS(getActivity(), mUrl);
        }
        // Runs after either button, so the sheet closes once the link is copied or handed to the
        // SMS helper.
        dismiss();
    }
}

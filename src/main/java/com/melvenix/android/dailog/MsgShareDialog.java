/*
 * Shows a title and a link with OK and cancel buttons. The views exist only after onCreate, so
 * fill runs both there and in initShareNews, which lets the text be set before or after the dialog
 * is first shown.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * 分享新闻到动态前的确认：显示标题和链接，确定/取消
 */
public class MsgShareDialog extends Dialog {

    private ShareDialogListener mListener;
    private String mTitle;
    private String mUrl;
    private TextView mTitleView;
    private TextView mUrlView;

    public MsgShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog_msg_share);
        mTitleView = (TextView) findViewById(R.id.share_msg_title);
        mUrlView = (TextView) findViewById(R.id.share_msg_url);
        findViewById(R.id.share_msg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onOkClick();
                }
            }
        });
        findViewById(R.id.share_msg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancelClick();
                }
            }
        });
        // Runs on every dismissal. After OK or cancel the listener gets that call and then
        // onDismissListener; a back press gives only onDismissListener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismissListener();
                }
            }
        });
        fill();
    }

    public void setShareDialogListener(ShareDialogListener listener) {
        mListener = listener;
    }

    /** 要分享的新闻标题与链接 */
    public void initShareNews(String title, String url) {
        mTitle = title;
        mUrl = url;
        fill();
    }

    /**
     * Before onCreate the views are null, and the values wait in mTitle and mUrl until onCreate
     * calls fill.
     */
    private void fill() {
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
            mUrlView.setText(mUrl);
        }
    }
}

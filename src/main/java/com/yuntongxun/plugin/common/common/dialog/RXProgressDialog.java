/*
 * Builds a small waiting dialog in code, a spinner and a line of text, with no layout resource.
 * The static show creates, configures and displays it in one call and returns it, so the caller
 * can dismiss it or change the text.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinner with a message. Style 2 lays them out side by side, any other style
 * stacks the message under the spinner.
 */
public class RXProgressDialog extends Dialog {

    private final TextView mMessageView;

    public RXProgressDialog(Context context, int style) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(style == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp in pixels, truncated: at density 2 that is 32 px around the content and 16 px
        // above and below the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setPadding(padding, padding / 2, padding, padding / 2);
        layout.addView(mMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    public static RXProgressDialog show(Context context, String msg, boolean cancelable, int style,
                                        DialogInterface.OnCancelListener cancelListener) {
        RXProgressDialog dialog = new RXProgressDialog(context, style);
        dialog.setMessage(msg);
        // Cancelability and the cancel listener are set before show, so they apply from the moment
        // the dialog appears.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}

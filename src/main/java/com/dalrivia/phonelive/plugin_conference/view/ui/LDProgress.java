/*
 * Modal loading dialog showing a message and an animated image, optionally tied to an AsyncTask
 * that is cancelled when the user cancels the dialog. Every constructor passes through the base
 * one, which sets the layout, a default message and the cancel listener. show() starts the image
 * animation and dismiss() clears it.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.yuntongxun.plugin.R;

public class LDProgress extends Dialog
{
    private TextView mTextView;
    private View mImageView;
    AsyncTask mAsyncTask = null;
    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private final DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
        @Override public void onCancel(DialogInterface dialog) {
            if(mAsyncTask != null) {
                // Passing true allows the thread running the task to be interrupted.
                mAsyncTask.cancel(true);

            }
        }
    };
    public LDProgress(Context context)
    {
        super(context, R.style.Theme_Light_CustomDialog_Blue);
        setCancelable(true);
        setContentView(R.layout.plugin_phone_common_loading_diloag);
        mTextView = ((TextView)findViewById(R.id.textview));
        mTextView.setText(R.string.net_be_disable);
        mImageView = findViewById(R.id.imageview);
        setOnCancelListener(mCancelListener);

        // The back key cancels the dialog and therefore the task, but a touch outside the dialog
        // does not.
        this.setCanceledOnTouchOutside(false);
    }

    public LDProgress(Context context, int resid) {
        this(context);
        mTextView.setText(resid);
    }
    public LDProgress(Context context, CharSequence text) {
        this(context);
        mTextView.setText(text);
    }
    public LDProgress(Context context, AsyncTask task) {
        this(context);
        // The listener reads mAsyncTask only when cancel happens, so assigning the task after the
        // base constructor still takes effect.
        mAsyncTask = task;
    }
    public LDProgress(Context context, CharSequence text, AsyncTask task) {
        this(context, text);
        mAsyncTask = task;
    }

    public final void setPressText(CharSequence text) {
        mTextView.setText(text);
    }

    @Override
    public final void dismiss()
    {
        super.dismiss();
        // Dismissing does not cancel the task; only the cancel path does.
        mImageView.clearAnimation();
    }

    @Override
    public final void show()
    {
        try
        {
            // The dialog is shown before the animation loads, so a missing animation resource
            // still leaves a visible dialog with a still image.
            super.show();
            Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ld_loading);
            mImageView.startAnimation(localAnimation);
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
            localNotFoundException.printStackTrace();
        }
    }
}

/*
 * An ImageView subclass that so far adds only a url field and a Handler to the standard image view
 * behaviour.
 */
package com.yuntongxun.plugin.common.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 展示网络图片
 *
 */
public class CdnImageView extends ImageView {
    private String url =null;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, and its
     * handleMessage only defers to the base class.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public CdnImageView(Context context) {
        // Constructors chain down to the three-argument one, passing null attributes and style 0.
        this(context, null);
    }

    public CdnImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CdnImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }



}

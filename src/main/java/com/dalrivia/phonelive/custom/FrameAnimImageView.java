package com.dalrivia.phonelive.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView on which the live room plays its gift and entrance frame animations.
 */
public class FrameAnimImageView extends AppCompatImageView {

    public FrameAnimImageView(Context context) {
        super(context);
    }

    public FrameAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

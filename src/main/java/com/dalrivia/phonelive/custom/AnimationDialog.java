/*
 * Drives one static loading spinner. init stores an ImageView that every caller shares, show makes
 * it visible and starts an endless rotation on it, and dismiss clears the animation and hides the
 * view. init must run first, or show and dismiss do nothing.
 */
package com.dalrivia.phonelive.custom;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The loading spinner of the live room: show() makes the given image visible and spins it,
 * dismiss() stops and hides it.
 */
public class AnimationDialog {

    /**
     * Static, so the view, and through it its context, is held until init replaces it.
     */
    private static ImageView sImageView;

    public static void init(ImageView imageView) {
        sImageView = imageView;
    }

    public static void show() {
        if (sImageView == null) {
            return;
        }
        // The pivot is half the width and half the height of the view itself, so the image spins
        // about its centre, one full turn per 1000 ms at constant speed, without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        sImageView.setVisibility(View.VISIBLE);
        sImageView.startAnimation(rotate);
    }

    public static void dismiss() {
        if (sImageView == null) {
            return;
        }
        // The rotation is stopped before the view goes GONE.
        sImageView.clearAnimation();
        sImageView.setVisibility(View.GONE);
    }
}

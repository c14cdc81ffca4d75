/*
 * Static helpers that start Glide loads into an ImageView. Each load uses the application context
 * taken from the view, so it follows the app's lifecycle rather than the screen's.
 */
package com.dalrivia.phonelive.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads images from URLs into image views (Glide).
 */
public class ImgLoader {

    public static void display(String url, ImageView imageView) {
        Glide.with(context(imageView)).load(url).into(imageView);
    }

    public static void display(String url, ImageView imageView, int placeholderRes) {
        // The same resource shows while loading and again if the load fails.
        Glide.with(context(imageView)).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /** The image cut to a circle. */
    public static void displayCircle(String url, final ImageView imageView) {
        // Decodes to a bitmap center-cropped to the view. The bitmap is then wrapped in a drawable
        // set to circular instead of being shown directly, so a non-square image becomes a full
        // round.
        Glide.with(context(imageView)).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }

    private static Context context(ImageView imageView) {
        return imageView.getContext().getApplicationContext();
    }
}

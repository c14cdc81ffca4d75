/*
 * Banner page holder: createView builds a centre-cropped ImageView, and UpdateUI loads the page's
 * URL into it with Glide. The default banner picture shows while loading and on error.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvenix.client.R;
import com.talnoro.holder.Holder;

/**
 * A banner page showing the picture at a URL.
 */
public class NetworkImageHolderView implements Holder<String> {

    /**
     * Filled by createView and used by UpdateUI, so each holder serves one page and createView
     * must run first.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Reset first, so a reused page does not keep showing the previous picture while Glide
        // loads the new one.
        imageView.setImageResource(R.drawable.banner_default);
        Glide.with(context).load(data).placeholder(R.drawable.banner_default)
                .error(R.drawable.banner_default).centerCrop().into(imageView);
    }
}

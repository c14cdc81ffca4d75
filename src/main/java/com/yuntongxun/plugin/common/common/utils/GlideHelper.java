/*
 * Loads avatars with Glide and, when there is no picture, draws a round coloured badge with up to
 * two characters of the name. getDefaultDrawable picks the text and colour, and TextDrawable
 * paints them centred in its bounds, by default 40 dp square with 14 dp text.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 头像加载与默认文字头像
 */
public class GlideHelper {

    private static final int[] COLORS = {0xFF667BFF, 0xFF3A4FD7, 0xFF2DB7A3, 0xFFF5A623, 0xFFE8615A, 0xFF8E6FD8};

    public static void displayNormalPhoto(Context context, String url, ImageView imageView, Drawable defDrawable) {
        // An empty or null URL skips Glide and shows the default at once; the same default also
        // covers loading and errors.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(defDrawable);
            return;
        }
        Glide.with(context).load(url).placeholder(defDrawable).error(defDrawable).into(imageView);
    }

    public static Drawable getDefaultDrawable(String name, String identifier) {
        return getDefaultDrawable(name, identifier, DensityUtil.dip2px(14), DensityUtil.dip2px(40), DensityUtil.dip2px(40));
    }

    /**
     * 圆形底色 + 名字末两字；颜色由 identifier 决定，同一人颜色不变
     */
    public static Drawable getDefaultDrawable(String name, String identifier, int textSize, int width, int height) {
        // Keeps the last two characters: "abcde" gives "de", names of two characters or fewer stay
        // whole, and null or empty gives empty text.
        String text = TextUtils.isEmpty(name) ? "" : name.length() > 2 ? name.substring(name.length() - 2) : name;
        // Taking the modulo before abs keeps the index within 0..5 for any hash, negatives
        // included: a hash of -7 gives -1 and then 1. The identifier is used when present, so the
        // colour follows it rather than the name.
        int color = COLORS[Math.abs((identifier == null ? text : identifier).hashCode() % COLORS.length)];
        return new TextDrawable(text, color, textSize, width, height);
    }

    static class TextDrawable extends Drawable {
        private final String text;
        private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fg = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;
        private final int height;

        TextDrawable(String text, int color, int textSize, int width, int height) {
            this.text = text;
            this.width = width;
            this.height = height;
            bg.setColor(color);
            fg.setColor(Color.WHITE);
            fg.setTextSize(textSize);
            fg.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // The radius comes from the shorter side, so non-square bounds still get a full
            // circle.
            canvas.drawCircle(cx, cy, Math.min(getBounds().width(), getBounds().height()) / 2f, bg);
            Paint.FontMetrics fm = fg.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on cy.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, fg);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            bg.setAlpha(alpha);
            fg.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fg.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the area outside the circle is left undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

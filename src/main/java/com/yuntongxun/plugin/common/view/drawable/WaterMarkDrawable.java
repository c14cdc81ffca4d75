/*
 * Draws its text over and over on a grid rotated 30 degrees about the bounds' centre, spaced by
 * the text's width and size. Colour and size come from WaterMarkBuilder, the only way to build
 * one. Alpha and colour filter are passed to the single Paint.
 */
package com.yuntongxun.plugin.common.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A background of one text repeated over the whole area, tilted and faint.
 */
public class WaterMarkDrawable extends Drawable {

    private final String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WaterMarkDrawable(WaterMarkBuilder builder) {
        mText = builder.text;
        mPaint.setColor(builder.textColor);
        mPaint.setTextSize(builder.textSize);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Horizontal step is the text width plus three text sizes, and vertical step is five text
        // sizes. With a width of 200 and a size of 36, that gives steps of 308 and 180.
        float textWidth = mPaint.measureText(mText);
        float stepX = textWidth + mPaint.getTextSize() * 3;
        float stepY = mPaint.getTextSize() * 5;
        // save and restore keep the rotation from applying to anything drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.rotate(-30, bounds.centerX(), bounds.centerY());
        // The loops cover a square of side 2 * size around the centre. Half the bounds' diagonal
        // is at most about 0.71 * size, so the rotated grid still reaches every corner.
        int size = Math.max(bounds.width(), bounds.height());
        for (float y = bounds.centerY() - size; y < bounds.centerY() + size; y += stepY) {
            for (float x = bounds.centerX() - size; x < bounds.centerX() + size; x += stepX) {
                canvas.drawText(mText, x, y, mPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because only the faint text is painted and everything else stays
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }

    public static class WaterMarkBuilder {
        private final String text;
        /**
         * The default colour is black at alpha 0x22 out of 0xFF. The builder has no setter for it
         * or for the text size.
         */
        private int textColor = 0x22000000;
        private float textSize = 36f;

        public WaterMarkBuilder(String text) {
            // A null text becomes "", which measures 0 wide, so the loops still run with a step of
            // three text sizes but draw nothing.
            this.text = text == null ? "" : text;
        }

        public Drawable build() {
            return new WaterMarkDrawable(this);
        }
    }
}

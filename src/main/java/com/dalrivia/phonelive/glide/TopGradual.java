/*
 * Works as a pair of calls within one RecyclerView draw pass. onDraw opens an offscreen layer
 * before the items are drawn. onDrawOver then paints an alpha gradient over the top strip with
 * DST_IN, which keeps each item pixel only as opaque as the gradient at that point, and restores
 * the layer. mLayerId links the two calls, so onDrawOver must follow onDraw on the same canvas.
 */
package com.dalrivia.phonelive.glide;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;

/**
 * Fades the top of the list out, so chat lines vanish softly as they scroll up.
 */
public class TopGradual extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private int mLayerId;
    private LinearGradient mGradient;
    private int mGradientHeight;

    public TopGradual() {
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        mLayerId = canvas.saveLayer(0.0f, 0.0f, (float) parent.getWidth(), (float) parent.getHeight(), null);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // A fifth of the list height, at least 1 px: a 1000 px list gives 200 px. The gradient is
        // rebuilt only when this height changes.
        int height = Math.max(1, parent.getHeight() / 5);
        if (mGradient == null || mGradientHeight != height) {
            mGradientHeight = height;
            mGradient = new LinearGradient(0.0f, 0.0f, 0.0f, height, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP);
        }
        mPaint.setShader(mGradient);
        canvas.drawRect(0.0f, 0.0f, parent.getRight(), height, mPaint);
        mPaint.setShader(null);
        canvas.restoreToCount(mLayerId);
    }
}

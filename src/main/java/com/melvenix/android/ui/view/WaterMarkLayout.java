/*
 * Draws a faint line of text, the user name and company name joined by a space, tiled at a slant
 * over the children while showing is on. Each setter stores its value, with null taken as empty,
 * and calls invalidate so the next draw uses it. dispatchDraw paints the children first and the
 * text afterwards, so the marks sit on top.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 在内容之上斜着平铺“用户名 公司名”水印（打开时）
 */
public class WaterMarkLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mUserName = "";
    private String mCompanyName = "";
    private boolean mShow;

    public WaterMarkLayout(Context context) {
        this(context, null);
    }

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 40 of 255 on black, so the marks stay faint over any content.
        mPaint.setColor(Color.argb(40, 0, 0, 0));
        // 14 is in sp: scaledDensity turns it into pixels and follows the user's font scale.
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    public void setWaterMarkUserName(String name) {
        mUserName = name == null ? "" : name;
        invalidate();
    }

    public void setWaterMarkCompanyName(String name) {
        mCompanyName = name == null ? "" : name;
        invalidate();
    }

    public void setIsShowWaterMark(boolean show) {
        mShow = show;
        invalidate();
    }

    public boolean isShowWaterMark() {
        return mShow;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mShow) {
            return;
        }
        String text = mUserName + " " + mCompanyName;
        // Horizontal spacing is the text width plus an 80-pixel gap; for example, text 200 px wide
        // gives a new copy every 280 px.
        float step = Math.max(mPaint.measureText(text), 1) + 80;
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        // The grid runs from minus one size to twice the size on each axis, so after the -30
        // degree turn about the centre the rotated rows still cover the corners; rows are 160 px
        // apart.
        for (float y = -getHeight(); y < getHeight() * 2; y += 160) {
            for (float x = -getWidth(); x < getWidth() * 2; x += step) {
                canvas.drawText(text, x, y, mPaint);
            }
        }
        canvas.restore();
    }
}

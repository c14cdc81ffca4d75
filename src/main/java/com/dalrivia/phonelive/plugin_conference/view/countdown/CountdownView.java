/*
 * Draws the remaining time of a CountDownTimer as hours:minutes:seconds, centred in the view.
 * start replaces any running timer, each tick stores the remaining milliseconds and invalidates,
 * and onDraw formats that value. stop, which also runs on detach, cancels the timer so that no
 * ticks arrive afterwards.
 */
package com.dalrivia.phonelive.plugin_conference.view.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倒计时（时:分:秒）
 */
public class CountdownView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CountDownTimer mTimer;
    /**
     * Milliseconds left as of the last tick; only getShowText reads it.
     */
    private long mRemainTime;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(Utils.sp2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 开始倒计时
     *
     * @param millisecond 毫秒
     */
    public void start(long millisecond) {
        // Zero or negative input returns early, leaving any running timer and the shown value
        // untouched.
        if (millisecond <= 0) {
            return;
        }
        stop();
        mTimer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateShow(0);
            }
        };
        // Shows the full time at once instead of waiting for the first tick.
        updateShow(millisecond);
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    private void updateShow(long ms) {
        mRemainTime = ms;
        invalidate();
    }

    String getShowText() {
        // Whole seconds, rounded down: 3725000 ms gives 3725 s, so the minute is 3725 % 3600 / 60
        // = 2 and the second is 5, shown as 02 and 05; 999 ms already shows zero seconds.
        long sec = mRemainTime / 1000;
        int hour = (int) (sec / 3600);
        int minute = (int) (sec % 3600 / 60);
        int second = (int) (sec % 60);
        return Utils.formatNum(hour) + ":" + two(minute) + ":" + two(second);
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : Utils.formatNum(n);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is that of "00:00:00", two hour digits, whatever the current text is.
        int w = (int) mPaint.measureText("00:00:00") + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int h = (int) (fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Subtracting the mean of ascent (negative) and descent centres the glyphs vertically on
        // the view's midline.
        canvas.drawText(getShowText(), getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}

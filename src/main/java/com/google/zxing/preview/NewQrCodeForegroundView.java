/*
 * Draws the scanner overlay each time it is invalidated and schedules the next draw, so the scan
 * line animates while the subclass returns a framing rect. Positions, colours and sizes come from
 * the abstract getters, asked anew on every draw. Between draws only the scan line position and
 * the reused Paint are kept.
 */
package com.google.zxing.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay over the camera preview: darkens everything outside the framing rect, draws the
 * frame, its corners and a scan line moving down through it, and the tip text below it, then
 * redraws after getInvaliteTime() ms. Subclasses give colours, sizes, the rect and the text.
 */
public abstract class NewQrCodeForegroundView extends View {

    private static final int SCAN_LINE_STEP = 5;

    protected Resources resources;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts above any frame, so the first draw puts the line at the frame top.
     */
    private int scanLineTop = -1;

    public NewQrCodeForegroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
    }

    /**
     * Only asks for a redraw, and must be called on the UI thread.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getPreviewFramingRect();
        // Returning before postInvalidateDelayed stops the redraw loop until something invalidates
        // again.
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getMaskColor());
        // Four rects cover the screen around the frame without overlap: full-width bands above and
        // below, side pieces between frame.top and frame.bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(getFrameLineColor());
        // setAlpha replaces the colour's own alpha and stays in force for the corners until
        // setColor at the scan line resets it.
        paint.setAlpha(getOpaque());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        int cw = getCornerWidth();
        int ch = getCornerHeight();
        // Each corner is a bar ch long and cw thick along the edge plus one cw wide and ch long
        // down the side; with cw 5 and ch 30 the top-left covers 30×5 and 5×30 from the corner.
        canvas.drawRect(frame.left, frame.top, frame.left + ch, frame.top + cw, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cw, frame.top + ch, paint);
        canvas.drawRect(frame.right - ch, frame.top, frame.right, frame.top + cw, paint);
        canvas.drawRect(frame.right - cw, frame.top, frame.right, frame.top + ch, paint);
        canvas.drawRect(frame.left, frame.bottom - cw, frame.left + ch, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - ch, frame.left + cw, frame.bottom, paint);
        canvas.drawRect(frame.right - ch, frame.bottom - cw, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cw, frame.bottom - ch, frame.right, frame.bottom, paint);

        // The line restarts at the top once it is within 2 px of the bottom or outside the frame,
        // as after the frame moves.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - 2) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += SCAN_LINE_STEP;
        }
        paint.setColor(isSupportResultPoint() ? getPointColor() : getFrameLineColor());
        canvas.drawRect(frame.left + 2, scanLineTop, frame.right - 2, scanLineTop + 2, paint);

        String text = getScanText();
        if (text != null) {
            paint.setColor(getScanTextColor());
            paint.setTextSize(getScanTextSize());
            // With CENTER alignment, getScanTextLeft is the x of the text's centre and
            // getScanTextTop its baseline.
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, getScanTextLeft(), getScanTextTop(), paint);
        }

        // This delay sets the speed: at 20 ms the line moves 5 px per 20 ms, about 250 px a
        // second.
        postInvalidateDelayed(getInvaliteTime());
    }

    protected abstract int getMaskColor();

    protected abstract int getResultColor();

    protected abstract int getFrameLineColor();

    protected abstract int getPointColor();

    protected abstract int getCornerWidth();

    protected abstract int getCornerHeight();

    protected abstract long getInvaliteTime();

    protected abstract Rect getPreviewFramingRect();

    protected abstract String getScanType();

    protected abstract int getOpaque();

    protected abstract boolean isSupportResultPoint();

    protected abstract int getScanTextColor();

    protected abstract String getScanText();

    protected abstract int getScanTextLeft();

    protected abstract int getScanTextSize();

    protected abstract int getScanTextTop();
}

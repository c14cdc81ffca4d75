/*
 * Draws the whole switch itself in onDraw, with no button drawable. The track colour is looked up
 * from mBackColor for the current drawable state, and the thumb centre is chosen from isChecked().
 * CompoundButton's click handling flips the checked state. The setters swap the colours or thumb
 * drawable and redraw.
 */
package com.yuntongxun.plugin.common.view.switchbtn;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track (back colour by checked state) with a round thumb that sits
 * left when off and right when on. A click toggles it.
 */
public class SwitchButton extends CompoundButton {

    /**
     * The first entry applies while state_checked is set, and the empty state set matches every
     * other state.
     */
    private ColorStateList mBackColor = new ColorStateList(
            new int[][]{{android.R.attr.state_checked}, {}},
            new int[]{0xFF4CAF50, 0xFFBDBDBD});
    private int mTintColor = Color.WHITE;
    private Drawable mThumbDrawable;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so that CompoundButton's performClick toggles the checked
        // state on a tap.
        setClickable(true);
        // Removes the default check mark drawable, since onDraw paints the track and thumb itself.
        setButtonDrawable(null);
    }

    public void setBackColor(ColorStateList backColor) {
        mBackColor = backColor;
        invalidate();
    }

    public void setTintColor(int tintColor) {
        mTintColor = tintColor;
        invalidate();
    }

    public void setThumbDrawable(Drawable thumbDrawable) {
        mThumbDrawable = thumbDrawable;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 x 28 dp, and resolveSize gives way to an exact or at-most spec from the
        // parent. At density 2 that is 96 x 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The colour for the current drawable state is used, falling back to the list's default
        // colour when no entry matches.
        mPaint.setColor(mBackColor.getColorForState(getDrawableState(), mBackColor.getDefaultColor()));
        mRect.set(0, 0, w, h);
        // A corner radius of half the height makes both ends of the track semicircles.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        // The thumb radius is 2 px smaller than the track's half height, which leaves a ring of
        // track around it.
        float r = h / 2 - 2;
        // The thumb centre is h/2 from the left edge when off and from the right edge when on. For
        // 96 x 56, r = 26 and cx is 28 or 68.
        float cx = isChecked() ? w - h / 2 : h / 2;
        if (mThumbDrawable != null) {
            // The drawable is stretched to the thumb's square of side 2r, centred on the same
            // point the circle would use.
            mThumbDrawable.setBounds((int) (cx - r), (int) (h / 2 - r), (int) (cx + r), (int) (h / 2 + r));
            mThumbDrawable.draw(canvas);
        } else {
            // mPaint is shared with the track, so its colour is reset before drawing the circle.
            mPaint.setColor(mTintColor);
            canvas.drawCircle(cx, h / 2, r, mPaint);
        }
    }
}

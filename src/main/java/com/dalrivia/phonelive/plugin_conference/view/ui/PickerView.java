/*
 * Vertical wheel of strings drawn directly on a canvas. Dragging shifts a pixel offset, and once
 * the offset reaches half an item height the selection moves by whole items while the offset is
 * reduced by the same amount. On release the offset snaps back to zero and the listener receives
 * the selected text. The selected item is drawn large and black, the others smaller and gray.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：居中的一项为选中项，上下拖动切换
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private float mLastDownY;
    /**
     * Drag offset in pixels that has not yet been turned into a change of selection; positive
     * values point downwards.
     */
    private float mMoveLen;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        // The list is kept by reference, and the old selection is clamped to the new size; index 7
        // becomes 4 for a five-item list.
        mDataList = datas == null ? new ArrayList<String>() : datas;
        mCurrentSelected = mDataList.isEmpty() ? 0 : Math.min(mCurrentSelected, mDataList.size() - 1);
        invalidate();
    }

    public void setSelected(int selected) {
        // Out-of-range indices are ignored.
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            invalidate();
        }
    }

    public int getSelected() {
        return mCurrentSelected;
    }

    private float itemHeight() {
        return mTextSize * 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f + mMoveLen;
        for (int i = 0; i < mDataList.size(); i++) {
            float y = centerY + (i - mCurrentSelected) * itemHeight();
            // Rows lying more than one item height outside the view are skipped.
            if (y < -itemHeight() || y > getHeight() + itemHeight()) {
                continue;
            }
            boolean selected = i == mCurrentSelected;
            mPaint.setTextSize(selected ? mTextSize : mTextSize * 0.8f);
            mPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(i), x, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Dragging down (positive offset) selects earlier items. With item height 100,
                // offset 160 and selection 5, the shift is 2, the selection becomes 3 and the
                // offset becomes -40, so the drawn rows do not jump. At either end the clamp keeps
                // the target equal to the selection, so the offset keeps growing until release.
                int shift = Math.round(mMoveLen / itemHeight());
                if (shift != 0) {
                    int target = Math.max(0, Math.min(mDataList.size() - 1, mCurrentSelected - shift));
                    mMoveLen -= (mCurrentSelected - target) * itemHeight();
                    mCurrentSelected = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Returning true ensures the view receives the rest of the gesture after ACTION_DOWN.
        return true;
    }
}

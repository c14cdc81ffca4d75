/*
 * Lays out tag chips left to right and wraps to a new row when the next chip does not fit. Each
 * ConfTag is built into a child view with a pressed/normal background, its text and, for deletable
 * tags, a delete mark. mTags and the children stay index-aligned while they change through addTag
 * and remove, so a position in one matches the other. onMeasure and onLayout apply the same wrap
 * rule, with mSpacing between chips and between rows.
 */
package com.yuntongxun.plugin.common.ui.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：一行放不下换行；可删除的标签带删除符号
 */
public class ConfTagView extends ViewGroup {

    private final List<ConfTag> mTags = new ArrayList<>();
    private OnTagClickListener mClickListener;
    private OnTagDeleteListener mDeleteListener;
    private final int mSpacing;

    public ConfTagView(Context context) {
        this(context, null);
    }

    public ConfTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A gap of 5dp between chips and between rows.
        mSpacing = dp(5);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mClickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void addTag(ConfTag tag) {
        mTags.add(tag);
        addView(createTagView(tag));
    }

    private void remove(ConfTag tag) {
        int position = indexOf(tag);
        if (position < 0) {
            return;
        }
        mTags.remove(position);
        // Removed at the same index from both the list and the children, so they stay aligned.
        removeViewAt(position);
    }

    /**
     * 按对象找位置（ConfTag.equals 只比较 id，未设 id 的标签都相等）
     */
    private int indexOf(ConfTag tag) {
        for (int i = 0; i < mTags.size(); i++) {
            if (mTags.get(i) == tag) {
                return i;
            }
        }
        return -1;
    }

    private View createTagView(final ConfTag tag) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(10), dp(4), dp(10), dp(4));
        StateListDrawable bg = new StateListDrawable();
        // The pressed state goes first. A StateListDrawable uses the first matching entry and the
        // empty state set matches anything, so in the other order the pressed colour would never
        // show.
        bg.addState(new int[]{android.R.attr.state_pressed}, shape(tag, tag.layoutColorPress));
        bg.addState(new int[]{}, shape(tag, tag.layoutColor));
        layout.setBackground(bg);

        TextView text = new TextView(getContext());
        text.setText(tag.text);
        text.setTextColor(tag.tagTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        layout.addView(text);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The position is looked up at click time, because earlier deletions shift it.
                    mClickListener.onTagClick(indexOf(tag), tag);
                }
            }
        });

        if (tag.isDeletable) {
            TextView delete = new TextView(getContext());
            delete.setText(tag.deleteIcon);
            delete.setTextColor(tag.deleteIndicatorColor);
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.deleteIndicatorSize);
            delete.setPadding(dp(6), 0, 0, 0);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken before removal, so the listener gets the index the tag had; after
                    // remove, indexOf would return -1.
                    int position = indexOf(tag);
                    remove(tag);
                    if (mDeleteListener != null) {
                        mDeleteListener.onTagDeleted(position, tag);
                    }
                }
            });
            layout.addView(delete);
        }
        return layout;
    }

    private GradientDrawable shape(ConfTag tag, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        // radius and border are truncated to whole dp before scaling, so 2.5 becomes 2dp.
        d.setCornerRadius(dp((int) tag.radius));
        if (tag.layoutBorderSize > 0) {
            d.setStroke(dp((int) tag.layoutBorderSize), tag.layoutBorderColor);
        }
        return d;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, plus 0.5, which gives 8px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width sets no limit, so all chips go on one row and the width is that
        // row's width.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the row is not empty, so a chip wider than the row still gets a row
            // of its own. Example: with available 300, spacing 10 and widths 120, 120, 80, x
            // becomes 130 and then 260, and since 260 + 80 > 300 the third chip moves to a new
            // row.
            if (!unbounded && x > 0 && x + w > available) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // x carries a trailing spacing, which is subtracted here to get the row's real width.
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // When bounded, the view takes the full offered width.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : maxWidth;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as onMeasure, shifted by the left padding: x starts at the padding and
            // available is measured from the left edge, so a bounded measure breaks rows at the
            // same chips.
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}

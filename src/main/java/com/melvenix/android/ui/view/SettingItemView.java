/*
 * Settings row built in code rather than from XML. A horizontal row holds an icon, a key label, a
 * value and a hidden arrow, with a one-pixel divider below. The public setters change text, icon
 * and the visibility of the value, arrow and divider.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置列表的一行：图标、名称、值、箭头，下方一条分隔线
 */
public class SettingItemView extends LinearLayout {

    private ImageView mIcon;
    private TextView mKey;
    private TextView mValue;
    private TextView mArrow;
    private View mDownLine;

    public SettingItemView(Context context) {
        this(context, null);
    }

    /**
     * Outer layout is vertical: first the padded row, then the divider.
     */
    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        mIcon = new ImageView(context);
        // Fixed 24 by 24 dp icon slot, kept even when no icon is set.
        row.addView(mIcon, new LayoutParams(dp(24), dp(24)));
        mKey = new TextView(context);
        mKey.setTextColor(Color.BLACK);
        mKey.setPadding(pad, 0, pad, 0);
        // Width 0 with weight 1 lets the key take all spare width, pushing the value and arrow to
        // the right edge.
        row.addView(mKey, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mValue = new TextView(context);
        mValue.setTextColor(Color.GRAY);
        row.addView(mValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mArrow = new TextView(context);
        mArrow.setText(">");
        mArrow.setTextColor(Color.GRAY);
        mArrow.setPadding(pad, 0, 0, 0);
        // Hidden by default; call setArrowStatus(View.VISIBLE) for rows that open another screen.
        mArrow.setVisibility(GONE);
        row.addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDownLine = new View(context);
        mDownLine.setBackgroundColor(Color.LTGRAY);
        // The height is 1 raw pixel, not 1 dp, so the line stays one pixel thick on every density.
        addView(mDownLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * applyDimension result is cast, which truncates. At density 2.625, 12 dp gives 31.5 and then
     * 31 px.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setKey(String key) {
        mKey.setText(key);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }

    /**
     * This and the other status setters take View visibility constants: VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setDownLineStatus(int visibility) {
        mDownLine.setVisibility(visibility);
    }

    public void setArrowStatus(int visibility) {
        mArrow.setVisibility(visibility);
    }

    public void setValueStatus(int visibility) {
        mValue.setVisibility(visibility);
    }
}

/*
 * Small text badge pinned to one corner, or the centre, of a target view. It starts hidden. On the
 * first show it inserts itself into the target's parent. If the parent is a FrameLayout it joins
 * it as a child; otherwise it wraps the target in a new FrameLayout. After that, show and hide
 * only toggle visibility.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：盖在目标视图一角的红色小圆，显示数字或只显示一个点
 */
public class BadgeView extends TextView {

    /**
     * Values for setBadgePosition. Any value outside 1 to 5 falls back to the top-right corner in
     * gravity().
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Final, and may be null. A null target means attach() does nothing, so the badge is never
     * placed in a layout.
     */
    private final View mTarget;
    private int mPosition = POSITION_TOP_RIGHT;
    /**
     * Guards attach() so the badge is inserted once. Repeated show calls would otherwise add it
     * again or wrap the target a second time.
     */
    private boolean mAttached;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        // Hidden until show() is called, even after attaching.
        setVisibility(GONE);
    }

    /**
     * Converts dp to pixels and rounds to nearest. At density 2.625, 4 dp gives 10.5 + 0.5 = 11
     * px.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Read only inside attach(). Call it before the first show; a later change does not move an
     * already placed badge.
     */
    public void setBadgePosition(int position) {
        mPosition = position;
    }

    /**
     * The target must already sit in a ViewGroup when this first runs, because attach() reads the
     * target's parent at that moment.
     */
    public void show() {
        attach();
        setVisibility(VISIBLE);
    }

    /** 以背景资源显示 */
    public void show(int backgroundRes) {
        // Replaces the rounded red drawable built in the constructor for every later show as well.
        setBackgroundResource(backgroundRes);
        show();
    }

    /** onlyIcon 时不显示文字，只显示 width×height（dp）的点 */
    public void showOnlyIcon(boolean onlyIcon, int width, int height) {
        // With onlyIcon false, the text and padding are left as they are. Min sizes from an
        // earlier dot-only call also stay in force.
        if (onlyIcon) {
            setText("");
            setMinWidth(dp(width));
            setMinHeight(dp(height));
            setPadding(0, 0, 0, 0);
        }
        show();
    }

    /**
     * Only hides the badge. It stays in the layout, and the target stays wrapped, so the next show
     * just makes it visible.
     */
    public void hide() {
        setVisibility(GONE);
    }

    private void attach() {
        if (mAttached || mTarget == null) {
            return;
        }
        // Set before the parent checks, so this method never runs its body twice for one badge.
        mAttached = true;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity());
        ViewParent parent = mTarget.getParent();
        // In a FrameLayout parent the badge's gravity is measured against that frame, not against
        // the target's own bounds.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this, lp);
        } else if (parent instanceof ViewGroup) {
            // 目标外包一层 FrameLayout，角标盖在上面
            ViewGroup group = (ViewGroup) parent;
            // The target's slot and params are captured before removal, so the wrapper takes its
            // exact place and size in the original parent.
            int index = group.indexOfChild(mTarget);
            ViewGroup.LayoutParams targetLp = mTarget.getLayoutParams();
            // The target must be detached first, because a view with a parent cannot be added to
            // the new container.
            group.removeView(mTarget);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(mTarget);
            container.addView(this, lp);
            // The wrapper reuses the target's old LayoutParams, so the parent lays it out as it
            // did the target. The target inside the wrapper gets default FrameLayout params.
            group.addView(container, index, targetLp);
        }
    }

    /**
     * Maps mPosition to FrameLayout gravity. For example, POSITION_BOTTOM_LEFT (3) becomes
     * BOTTOM|LEFT.
     */
    private int gravity() {
        switch (mPosition) {
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case POSITION_CENTER:
                return Gravity.CENTER;
            default:
                return Gravity.TOP | Gravity.RIGHT;
        }
    }
}

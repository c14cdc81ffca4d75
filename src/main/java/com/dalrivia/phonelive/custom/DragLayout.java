package com.dalrivia.phonelive.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of the live room. It holds the scroll view that must keep its own vertical drags.
 */
public class DragLayout extends FrameLayout {

    private View mScrollView;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View view) {
        mScrollView = view;
    }
}

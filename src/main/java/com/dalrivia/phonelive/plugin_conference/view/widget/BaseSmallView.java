/*
 * Abstract FrameLayout for the floating small window: subclasses supply the capture view and react
 * to touch release and animation end, while uninit drops the click and touch listeners and all
 * child views.
 */
package com.dalrivia.phonelive.plugin_conference.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

/**
 * 悬浮小窗的基类
 */
public abstract class BaseSmallView extends FrameLayout {

    public BaseSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setCaptureView(ECCaptureView view);

    public abstract void onTouchUpStart();

    public abstract void onTouchUpDone();

    public abstract void onAnimationEnd();

    /**
     * 从窗口移除前释放监听
     */
    public void uninit() {
        setOnClickListener(null);
        setOnTouchListener(null);
        removeAllViews();
    }
}

package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.truba.touchgallery.TouchView.KDUrlTouchImageView;

/**
 * A ViewPager that leaves the gestures to the shown picture while it is zoomed in, so a zoomed
 * picture pans instead of paging.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean currentZoomed() {
        if (getAdapter() instanceof BasePagerAdapter) {
            Object view = ((BasePagerAdapter) getAdapter()).getCurrentView();
            return view instanceof KDUrlTouchImageView && ((KDUrlTouchImageView) view).isZoomed();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (currentZoomed()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // pointer index out of range after a pinch
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentZoomed()) {
            return false;
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

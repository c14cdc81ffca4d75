/*
 * A PopupWindow whose content is wrapped in a private FrameLayout container that carries the
 * background, closes the popup on the back key or on touches outside it, and gives a touch
 * interceptor first look at touches. Every constructor leaves the base window without a
 * background; setBackgroundDrawable moves the drawable onto the container, creating it or wrapping
 * existing content, and setContentView swaps children inside an existing container so the
 * background survives. getBackground reads from the container, and dismiss logs exceptions instead
 * of throwing them.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class CCPPopupWindow extends PopupWindow {

    /**
     * Set only by the Context constructor; when null, setBackgroundDrawable falls back to the
     * application context.
     */
    private Context mContext;
    public CCPPopupWindow(Context context) {
        mContext = context;
        // The drawable lives on the container instead, so the base window starts with none.
        super.setBackgroundDrawable(null);
    }

    public CCPPopupWindow(View contentView) {
        super(contentView);
        super.setBackgroundDrawable(null);

    }

    public CCPPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        super.setBackgroundDrawable(null);
    }

    public CCPPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        super.setBackgroundDrawable(null);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.d(LogUtil.getLogUtilsTag(this.getClass()), "dismiss exception, e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public Drawable getBackground() {
        View mContentView = getContentView();

        // Returns null unless content has been wrapped in the container, even if a drawable was
        // passed earlier.
        if (mContentView != null && mContentView instanceof CCPPopupViewContainer) {
            return mContentView.getBackground();
        }
        return null;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        View mContentView = getContentView();
        if (mContentView == null) {
            // With no content and a null background nothing happens; otherwise an empty container
            // is installed for later setContentView calls to fill.
            if (background != null) {
                Context context = mContext;

                if (mContext == null) {
                    context = YHCApplicationContext.getContext();
                }
                CCPPopupViewContainer ccpPopupViewContainer = new CCPPopupViewContainer(context);
                ccpPopupViewContainer.setBackgroundDrawable(background);
                super.setContentView(ccpPopupViewContainer);
            }
        } else {
            Context context = mContentView.getContext();
            if (mContentView instanceof CCPPopupViewContainer) {
                mContentView.setBackgroundDrawable(background);
            } else {
                // The wrapped view keeps WRAP_CONTENT height if its layout params ask for it and
                // otherwise fills the container, while width always fills; e.g. a list with height
                // WRAP_CONTENT gets FrameLayout params (FILL_PARENT, WRAP_CONTENT).
                ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
                int h = ViewGroup.LayoutParams.FILL_PARENT;
                if (lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    h = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                CCPPopupViewContainer ccpPopupViewContainer = new CCPPopupViewContainer(context);
                FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, h);
                ccpPopupViewContainer.setBackgroundDrawable(background);
                ccpPopupViewContainer.addView(mContentView, listParams);
                super.setContentView(ccpPopupViewContainer);
                super.setBackgroundDrawable(background);
            }
        }

    }

    @Override
    public void setContentView(View contentView) {
        View mContentView = getContentView();
        if (mContentView == null) {
            super.setContentView(contentView);
        } else  if (!(mContentView instanceof CCPPopupViewContainer)){
            super.setContentView(contentView);
        } else {
            CCPPopupViewContainer viewContainer = (CCPPopupViewContainer) mContentView;
            // Old children are removed first so the container holds at most one child; a null
            // contentView leaves it empty but keeps its background.
            viewContainer.removeAllViews();

            if (contentView == null) {
                super.setContentView(viewContainer);
            } else {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                int h = ViewGroup.LayoutParams.FILL_PARENT;
                if (lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    h = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, h);
                viewContainer.addView(contentView, listParams);

                super.setContentView(viewContainer);
            }
        }
    }

    private class CCPPopupViewContainer extends FrameLayout {
        private static final String TAG = "CCPPopupWindow.PopupViewContainer";

        public CCPPopupViewContainer(Context ctx) {
            super(ctx);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if ( state == null) {
                    return super.dispatchKeyEvent(event);
                }

                // Back is handled as a pair: the first ACTION_DOWN (repeat count 0) starts
                // tracking and is consumed, and a matching non-canceled ACTION_UP dismisses, so a
                // press that began elsewhere does not close the popup.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (state != null && state.isTracking(event) && !event.isCanceled()) {
                        dismiss();
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The interceptor sees each touch first and consumes it by returning true.
            if (mTouchInterceptor != null && mTouchInterceptor.onTouch(this, ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            return super.onCreateDrawableState(extraSpace);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();

            // A down outside the bounds dismisses, with bounds half-open so x equal to getWidth
            // counts as outside (x=300 on a 300-pixel-wide container); ACTION_OUTSIDE, reported
            // for touches beyond the popup window, dismisses as well.
            if ((event.getAction() == MotionEvent.ACTION_DOWN)
                    && ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight()))) {
                dismiss();
                return true;

            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
                return true;

            } else {
                return super.onTouchEvent(event);
            }
        }

        @Override
        public void sendAccessibilityEvent(int eventType) {
            // With exactly one child, the event goes to that child first so the content is
            // announced, then to the container.
            if (getChildCount() == 1) {
                getChildAt(0).sendAccessibilityEvent(eventType);
            }

            super.sendAccessibilityEvent(eventType);
        }
    }


    /**
     * Kept here rather than passed to the base class, so it takes effect only through the
     * container's dispatchTouchEvent, that is, only when content is wrapped.
     */
    private View.OnTouchListener mTouchInterceptor;
    @Override
    public void setTouchInterceptor(View.OnTouchListener l) {
        mTouchInterceptor = l;
    }
}

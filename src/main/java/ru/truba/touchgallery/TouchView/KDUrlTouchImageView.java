/*
 * Keeps the zoom as one scale value applied to the inner ImageView's scaleX and scaleY around its
 * centre, and keeps pan as translation held inside the overhang that scale creates. Every touch on
 * the image goes first to the scale detector, and goes to the gesture detector only while no pinch
 * is in progress, so a pinch is never also read as a scroll or tap. isZoomed is the state
 * GalleryViewPager checks to stop paging. Loading shows the progress bar until Glide reports
 * success or failure.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvenix.lib.R;

/**
 * One page of the picture viewer: the picture loaded from a URL with Glide, a progress view while
 * it loads, pinch and double-tap zoom, and panning while zoomed. Taps and long presses go to the
 * page's own click listeners.
 */
public class KDUrlTouchImageView extends FrameLayout {

    /**
     * Zoom is held between 1 and these limits: pinches stop at 4x, and a double tap goes to 2x.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView mImageView;
    private final ProgressBar mProgressBar;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Changed only through zoomTo, so it always stays within 1..MAX_SCALE.
     */
    private float mScale = 1f;

    public KDUrlTouchImageView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context);
        // The progress bar is centred over the picture and hidden by load once the request ends.
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous pinch event, so it multiplies the current
                // scale: 2 × 1.1 gives 2.2.
                zoomTo(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Called only after a double tap is ruled out, so a single tap triggers the click
                // listener that KDUrlPagerAdapter sets.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the two scales: zoomed goes back to 1, and unzoomed goes to 2.
                zoomTo(isZoomed() ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!isZoomed()) {
                    // When not zoomed the scroll is left unhandled, and the image does not move.
                    return false;
                }
                // The detector's distances are the previous point minus the current one, so they
                // are negated to follow the finger.
                panBy(-dx, -dy);
                return true;
            }
        });
        mImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScaleDetector.onTouchEvent(event);
                if (!mScaleDetector.isInProgress()) {
                    mGestureDetector.onTouchEvent(event);
                }
                // Every event on the image is consumed, so the detectors see the whole gesture.
                return true;
            }
        });
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public boolean isZoomed() {
        // Uses a small margin above 1 rather than an exact compare, since the scale is a float
        // built from multiplying factors.
        return mScale > 1.01f;
    }

    public void setUrl(String url) {
        load(url);
    }

    /**
     * Shows the original picture in place of the one shown, keeping the zoom.
     */
    public void setOriginalUrl(String url) {
        load(url);
    }

    private void load(String url) {
        // Null or empty URLs skip Glide and show the no_photo image straight away.
        if (TextUtils.isEmpty(url)) {
            mProgressBar.setVisibility(GONE);
            mImageView.setImageResource(R.drawable.no_photo);
            return;
        }
        mProgressBar.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).error(R.drawable.no_photo)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        mProgressBar.setVisibility(GONE);
                        // Both callbacks return false so that Glide still sets the loaded picture,
                        // or the error image, on the ImageView itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        mProgressBar.setVisibility(GONE);
                        return false;
                    }
                }).into(mImageView);
    }

    private void zoomTo(float scale) {
        // Clamps the value, so 5 becomes 4 and 0.5 becomes 1.
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        mImageView.setScaleX(mScale);
        mImageView.setScaleY(mScale);
        // Re-clamps the current translation to the new limits. At scale 1 the limit is 0, so
        // zooming out centres the image again.
        panBy(0, 0);
    }

    private void panBy(float dx, float dy) {
        // Scaled about its centre, the image hangs over each side by (scale - 1) * size / 2. A
        // width of 1000 at 2x gives a range of -500..500.
        float maxX = (mScale - 1f) * mImageView.getWidth() / 2f;
        float maxY = (mScale - 1f) * mImageView.getHeight() / 2f;
        mImageView.setTranslationX(Math.max(-maxX, Math.min(maxX, mImageView.getTranslationX() + dx)));
        mImageView.setTranslationY(Math.max(-maxY, Math.min(maxY, mImageView.getTranslationY() + dy)));
    }
}

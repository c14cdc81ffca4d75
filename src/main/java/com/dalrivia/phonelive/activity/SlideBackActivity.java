/*
 * Adds title-bar helpers, a storage and phone-state permission request, and a swipe-to-close
 * gesture to AbsActivity. Every touch goes through a GestureDetector, built on the first touch,
 * before normal dispatch continues.
 */
package com.dalrivia.phonelive.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalrivia.phonelive.R;

/**
 * AbsActivity with a title bar (R.id.title, R.id.title_right_text) that closes on a swipe from the
 * left edge to the right.
 */
public abstract class SlideBackActivity extends AbsActivity {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private GestureDetector mSlideDetector;

    /**
     * Overloads Activity.setTitle with a String parameter rather than overriding it. If the layout
     * has no R.id.title, it does nothing.
     */
    public void setTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftTitle(@StringRes int resId) {
        TextView tv = (TextView) findViewById(R.id.title_right_text);
        if (tv != null) {
            tv.setText(resId);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for storage and phone state, the same set CeshiActivity asks for.
     */
    public void pre() {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to ask for all three in one prompt. The return
                // stops any further request in the same call.
                ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_STORAGE);
                return;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSlideDetector == null) {
            final Activity activity = this;
            mSlideDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A fling closes the screen only when it starts in the left tenth of the
                    // width, moves right by more than three tenths, and is faster horizontally
                    // than vertically. On a 1080 px screen the edge is 108, so the start must be
                    // under 108 and the travel over 324.
                    int edge = activity.getResources().getDisplayMetrics().widthPixels / 10;
                    if (e1 != null && e1.getX() < edge && e2.getX() - e1.getX() > edge * 3
                            && Math.abs(velocityX) > Math.abs(velocityY)) {
                        activity.finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        mSlideDetector.onTouchEvent(ev);
        // The detector's result is ignored, so the event always reaches the views as usual.
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Tracks at most one custom view at a time. Showing it adds the view to the window's decor view
 * and stores its callback; hiding it removes the view, clears both fields and reports back through
 * the stored callback.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Chrome client of a light-app page: shows a page's full-screen video over the host Activity and
 * takes it down again. getVideoView() is the video shown, null when none is.
 */
public class LightAppWebViewChromeClient extends WebChromeClient {

    protected Activity mActivity;
    private View mVideoView;
    private IX5WebChromeClient.CustomViewCallback mVideoCallback;

    public LightAppWebViewChromeClient(Activity activity) {
        mActivity = activity;
    }

    public View getVideoView() {
        return mVideoView;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second request while a video is already up, or one on a client built without an
        // Activity, is refused at once by telling the caller the view is hidden.
        if (mVideoView != null || mActivity == null) {
            callback.onCustomViewHidden();
            return;
        }
        mVideoView = view;
        mVideoCallback = callback;
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (mVideoView == null) {
            return;
        }
        // Removes the view from whatever parent it ended up in, and copes with a view that is
        // already detached.
        ViewGroup parent = (ViewGroup) mVideoView.getParent();
        if (parent != null) {
            parent.removeView(mVideoView);
        }
        // Cleared before the callback runs, so a call back into onHideCustomView from inside that
        // callback returns early.
        mVideoView = null;
        if (mVideoCallback != null) {
            mVideoCallback.onCustomViewHidden();
            mVideoCallback = null;
        }
    }
}

package com.dalrivia.phonelive.custom;

import android.content.Context;
import android.view.ViewGroup;

import com.ksyun.media.player.KSYTextureView;

/**
 * The one stream player of the app. The live room puts its view into the room; destroy() stops
 * it, takes it out of its parent and drops it.
 */
public class FloatingPlayer {

    private static FloatingPlayer sInstance;

    private KSYTextureView mKSYTextureView;

    public static synchronized FloatingPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new FloatingPlayer();
        }
        return sInstance;
    }

    public void init(Context context) {
        if (mKSYTextureView != null) {
            destroy();
        }
        mKSYTextureView = new KSYTextureView(context.getApplicationContext());
    }

    public KSYTextureView getKSYTextureView() {
        return mKSYTextureView;
    }

    public void destroy() {
        if (mKSYTextureView == null) {
            return;
        }
        mKSYTextureView.stop();
        mKSYTextureView.release();
        if (mKSYTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mKSYTextureView.getParent()).removeView(mKSYTextureView);
        }
        mKSYTextureView = null;
    }
}

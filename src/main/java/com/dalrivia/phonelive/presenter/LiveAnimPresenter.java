/*
 * Keeps references, passed in through setters, to the live room's animation views and screen size.
 * No method reads the fields back, and each setter simply overwrites the previous value, so
 * callers decide when and in which order to set them.
 */
package com.dalrivia.phonelive.presenter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivia.phonelive.activity.LiveActivity;
import com.dalrivia.phonelive.custom.FrameAnimImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the views of the live room on which gift and entrance animations are played, and the
 * room's size.
 */
public class LiveAnimPresenter {

    private final LiveActivity mActivity;
    /**
     * Both stay 0 until setScreenDimens is called.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private TextView mEnterRoomView;
    private ViewGroup mAnimContainer;
    private FrameAnimImageView mGiftAnimView;
    private FrameAnimImageView mEnterRoomAnimView;
    private GifImageView mEnterRoomGifView;
    private TextView mEnterRoomWords;

    public LiveAnimPresenter(LiveActivity activity) {
        mActivity = activity;
    }

    public void setScreenDimens(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public void setEnterRoomView(TextView view) {
        mEnterRoomView = view;
    }

    public void setAnimContainer(ViewGroup container) {
        mAnimContainer = container;
    }

    public void setGiftAnimView(FrameAnimImageView view) {
        mGiftAnimView = view;
    }

    /**
     * The entrance frame-animation view and the GIF view are set together as a pair.
     */
    public void setEnterRoomAnimView(FrameAnimImageView frameView, GifImageView gifView) {
        mEnterRoomAnimView = frameView;
        mEnterRoomGifView = gifView;
    }

    public void setEnterRoomWords(TextView view) {
        mEnterRoomWords = view;
    }
}

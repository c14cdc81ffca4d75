/*
 * Declares the play, pause, resume and release operations, plus the shared stream URL, loading
 * view and playback-state fields, for stream-playing fragments.
 */
package com.dalrivia.phonelive.fragment;

import android.view.View;

public abstract class PullStreamPlayer extends AbsFragment {
    protected String mStreamUrl;
    protected View mLoading;
    protected boolean mStarted;
    protected boolean mPausePlay;
    protected boolean mPaused;
    protected boolean mDestoryed;
    protected int mReLoadCount;

    public abstract void play(String stream);

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void release();
}

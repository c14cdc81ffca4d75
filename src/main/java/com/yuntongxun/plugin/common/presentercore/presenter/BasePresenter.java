/*
 * A presenter base that holds its view through a WeakReference from attach until detachView, so it
 * does not keep the view alive. mViewRef is null before attach and after detachView.
 */
package com.yuntongxun.plugin.common.presentercore.presenter;

import com.yuntongxun.plugin.common.presentercore.IBase;

import java.lang.ref.WeakReference;

/**
 * Presenter base: holds its view weakly between attach and detachView.
 */
public class BasePresenter<V> {

    protected WeakReference<V> mViewRef;

    @SuppressWarnings("unchecked")
    public void attach(IBase view) {
        // Unchecked cast: the view passed in is assumed to be a V.
        mViewRef = new WeakReference<>((V) view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}

package com.melvenix.android.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 一个 Activity 中某个容器（containerId）里的 Fragment 切换
 */
public class FragOperManager {

    private final FragmentActivity mActivity;
    private final int mContainerId;

    public FragOperManager(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
    }
}

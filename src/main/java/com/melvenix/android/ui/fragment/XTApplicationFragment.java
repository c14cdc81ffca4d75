/*
 * Fragment whose back-key handler sends the whole task to the background, but only while it is
 * attached to an activity.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.KDBaseFragment;

/**
 * 应用标签页：返回键交给本页处理
 */
public class XTApplicationFragment extends KDBaseFragment {

    /** 返回键：本页无下级时把任务退到后台 */
    public void onBackPress() {
        if (getActivity() != null) {
            getActivity().moveTaskToBack(true);
        }
    }
}

package com.melvenix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.melvenix.android.pulltorefresh.PullToRefreshLayout;

/**
 * 标签页 Fragment 基类：被切到时、重复点击、双击标签时的回调
 */
public class KDBaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /** 切换到本页时 */
    public void onShowInParentActivity(Activity activity) {
        mActivity = activity;
    }

    /** 已在本页时再次点击标签 */
    public void onShowRepeat(Activity activity) {
    }

    /** 双击标签：有下拉刷新的页停止刷新指示 */
    public void onShowDoubleClick(Activity activity) {
        PullToRefreshLayout layout = getPullToRefreshLayout();
        if (layout != null) {
            layout.setRefreshComplete();
        }
    }

    /** 本页的下拉刷新容器，没有时为 null */
    public PullToRefreshLayout getPullToRefreshLayout() {
        return null;
    }
}

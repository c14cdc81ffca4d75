/*
 * Supplies the common LoadMoreView with the conf_load_more_view layout and the ids of its loading,
 * failed and no-more views. The class holds no state of its own.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.recycler.loadmore.LoadMoreView;

/**
 * 会议列表的加载更多：加载中 / 加载失败 / 没有更多
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.conf_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.conf_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.conf_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.conf_load_more_end;
    }
}

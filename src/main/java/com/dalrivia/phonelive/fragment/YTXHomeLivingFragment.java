/*
 * Shows live items in a vertical list inside a pull-to-refresh layout, loading them one page at a
 * time. Each page request shares `mRefreshCallback`. That callback appends results to
 * `mLiveLists`, which the adapter holds by reference, so `notifyDataSetChanged` is enough to show
 * the new rows. Pull-to-refresh clears the list and restarts at page 1. Reaching the end of the
 * scroll requests the next page while `isLoadmore` is true. Tapping a row hands the item to
 * `CheckLivePresenter`, and the pending `getLiving` request is cancelled on destroy.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.adapter.YTXLivingAdapter;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.custom.EndLessOnScrollListener;
import com.dalrivia.phonelive.custom.RefreshLayout;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.http.JsonBean;
import com.dalrivia.phonelive.interfaces.MainEventListener;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.view.widget.Voip;
import com.dalrivia.phonelive.presenter.CheckLivePresenter;
import com.dalrivia.phonelive.utils.DialogUitl;
import com.lzy.okgo.model.Response;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;

import java.util.ArrayList;
import java.util.List;

public class YTXHomeLivingFragment extends AbsFragment implements RefreshLayout.OnRefreshListener, MainEventListener {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private YTXLivingAdapter mAdapter;
    CheckLivePresenter checkLivePresenter;
    private View mNoZhubo;
    private View mLoadFailure;
    Dialog mlogindia;
    /**
     * The page number is 1-based and is sent with each request. It is reset to 1 by `onRefresh`
     * and `loadData`.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * This flag is cleared when a page returns fewer than 10 items, and set again by `onRefresh`.
     * Only the scroll listener checks it.
     */
    private boolean isLoadmore = true;
    /**
     * This is the single list shared with the adapter. Responses append to it rather than
     * replacing it, so it must not be reassigned.
     */
    private List<LiveBean> mLiveLists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ytx_living;
    }

    @Override
    protected void main() {
        initView();
    }

    private void initView() {
        mlogindia = DialogUitl.loadingDialog(mContext);
        mRefreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // For example, with pages of 10, a third page returning 7 items clears
                // `isLoadmore`, so further scrolling sends no request.
                if (isLoadmore) {
                    page++;
                    initData();
                }

            }
        });
        mNoZhubo = mRootView.findViewById(R.id.no_zhubo);
        mLoadFailure = mRootView.findViewById(R.id.load_failure);
        mRefreshLayout.setScorllView(mRecyclerView);
        checkLivePresenter = new CheckLivePresenter(mContext);
    }

    private void initData() {
        HttpUtil.getLiving("",page,pageSize,mRefreshCallback);
    }

    private HttpCallback mRefreshCallback = new HttpCallback() {

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                mLoadFailure.setVisibility(View.GONE);
            }

            // A null or empty payload skips parsing, but the code below still creates or refreshes
            // the adapter.
            if (info[0] != null && !(info[0].equals(""))) {
                List<LiveBean> liveList;
                //直接返回字符串，直接解析
                JSONArray json_list = JSON.parseObject(info[0]).getJSONArray("list");
                String js = JSONObject.toJSONString(json_list);
                liveList = JSON.parseArray(js, LiveBean.class);

                if (liveList.size() > 0) {
                    if (mNoZhubo != null && mNoZhubo.getVisibility() == View.VISIBLE) {
                        mNoZhubo.setVisibility(View.GONE);
                    }
                    if (liveList.size() < 10) {
                        isLoadmore = false;
                    }
                    for (LiveBean mliveBean : liveList) {
                        mLiveLists.add(mliveBean);
                    }
                } else {
                    // The empty view appears only when nothing has been accumulated either, so an
                    // empty later page leaves earlier rows on screen.
                    if (mNoZhubo != null && mLiveLists.isEmpty() && mNoZhubo.getVisibility() == View.GONE) {
                        mNoZhubo.setVisibility(View.VISIBLE);
                    }
                }
            }
            //第一次加载
            if (mAdapter == null) {
                // The adapter is built once, on the first successful response, around
                // `mLiveLists`. Later pages only notify it.
                mAdapter = new YTXLivingAdapter(mContext, mLiveLists);
                mAdapter.setOnItemClickListener(new OnItemClickListener<LiveBean>() {
                    @Override
                    public void onItemClick(LiveBean item, int position) {
                        checkLivePresenter.setSelectLiveBean(item);
                        checkLivePresenter.watchLive();

                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            if (mAdapter != null){
                // On error the rows already shown are cleared, and the failure view replaces the
                // empty view.
                mAdapter.clearData();
            }
            if (mNoZhubo.getVisibility() == View.VISIBLE) {
                mNoZhubo.setVisibility(View.GONE);
            }
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.GONE) {
                mLoadFailure.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            if (mRefreshLayout != null) {
                // Stops the pull-to-refresh indicator started by the layout.
                mRefreshLayout.completeRefresh();
            }
        }
    };



    //连接会议调用
    private void joinConf(String confId) {
        // Without a connection, an error toast is shown and the conference page is not opened.
        if (!Voip.isConnected(mContext)) {
            ConfToasty.error("网络未连接");
            return;
        }
        ConferenceService.goToConfMeetingPage(confId, true, "", false, 2);
    }

    @Override
    public void onRefresh() {
        // The list is cleared in place rather than replaced, because the adapter keeps the same
        // reference.
        if(mLiveLists!=null&&mLiveLists.size()>0){
            mLiveLists.clear();
        }
        isLoadmore = true;
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // This path increments the page without checking `isLoadmore`, unlike the scroll listener.
        page++;
        initData();
    }

    @Override
    public void loadData() {
        // Requests page 1 without clearing `mLiveLists`, so the response is appended to whatever
        // is already held.
        page = 1;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request by its "getLiving" tag, so the callback does not run against
        // this destroyed fragment.
        HttpUtil.cancel("getLiving");
    }
}

/*
 * Shows a paged, pull-to-refresh list of live rooms that match a search key, and opens the room a
 * user taps. search stores the key and calls onRefresh, which clears the list and resets paging.
 * initData then fetches one page through HttpUtil.getLiving, and the shared callback appends the
 * rows, toggles the empty and failure views and ends the refresh. Scrolling to the end asks for
 * the next page until a short page marks the end. Tapping a live room checks for an active
 * meeting, asks for a 4-character password on rooms of type "1", and opens the anchor screen once
 * the server accepts.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.LiveAnchorActivity;
import com.dalrivia.phonelive.activity.two.activity.MeLiveBroadcastActivity;
import com.dalrivia.phonelive.adapter.YTXSearchAdapter;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.custom.LoadMoreRecyclerView;
import com.dalrivia.phonelive.custom.RefreshLayout;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.http.JsonBean;
import com.dalrivia.phonelive.interfaces.MainEventListener;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.utils.DialogUitl;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;

import java.util.ArrayList;
import java.util.List;

public class YTXHomeSearchFragment extends AbsFragment implements RefreshLayout.OnRefreshListener, MainEventListener {
    private LoadMoreRecyclerView mRecyclerView;
    private YTXSearchAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Rows shown by the list: handed to the adapter in setUserList, appended to by each successful
     * page and cleared by onRefresh.
     */
    private List<LiveBean> mLiveLists = new ArrayList<>();
    /**
     * Page number sent with the next request; it starts at 1, onRefresh resets it and each
     * load-more raises it by one.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Turns false once a page returns fewer than 10 rows or none, and load-more then stops asking
     * until the next refresh.
     */
    private boolean isLoadmore = true;
    private View mNoZhubo;
    private View mLoadFailure;
    /**
     * Search key sent with every page request; only search assigns it, so a pull-to-refresh before
     * any search passes null.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ytx_search;
    }

    @Override
    protected void main() {
        // initView must run first, because setUserList attaches the adapter to the recycler view
        // that initView looks up.
        initView();
        setUserList();
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (LoadMoreRecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mNoZhubo = mRootView.findViewById(R.id.no_zhubo);
        mLoadFailure = mRootView.findViewById(R.id.load_failure);
        mRefreshLayout.setScorllView(mRecyclerView);
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page only while more rows may exist; e.g. after page 2
                // returned 7 rows isLoadmore is false, and reaching the end does nothing.
                if (isLoadmore) {
                    page++;
                    initData();
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onRefresh() {
        // Clearing before the request makes the first page replace the old rows instead of being
        // appended after them.
        if (mLiveLists != null && mLiveLists.size() > 0) {
            mLiveLists.clear();
        }
        isLoadmore = true;
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
    }

    private void setUserList() {
        mAdapter = new YTXSearchAdapter(mContext, mLiveLists);
        mAdapter.setOnItemClickListener(new OnItemClickListener<LiveBean>() {
            @Override
            public void onItemClick(final LiveBean item, int position) {
                //如果在直播就不能在直播了
                if (item.getIslive() == 1) {
                    // A user already in a meeting cannot join another live room, so only an error
                    // toast is shown.
                    if (ConferenceService.getInstance() != null && ConferenceService.isInMeeting())
                        ConfToasty.error("您正在直播，请返回直播间");
                    else {
                        // Room type "1" needs a password; every other type goes straight to the
                        // server check with an empty password.
                        if (item.getRoom_type().equals("1")) {
                            DialogUitl.inputDialog(mContext, getString(R.string.please_input_room_password), new DialogUitl.Callback3() {
                                @Override
                                public void confirm(Dialog dialog, String text) {
                                    if ("".equals(text)) {
                                        ToastUtil.show(getString(R.string.please_input_password));
                                        return;
                                    }
                                    // Only a password of exactly 4 characters is sent; e.g. "123"
                                    // shows the length toast and, since dismiss is never reached,
                                    // the dialog stays open.
                                    if (!(text.length() == 4)) {
                                        ToastUtil.show(getString(R.string.password_length));
                                        return;
                                    }
                                    dialog.dismiss();
                                    setAccounts_Judge_user_auth(item, text + "");
                                }
                            }).show();
                        } else {
                            setAccounts_Judge_user_auth(item, "");
                        }
                    }
                } else {
                    // Rooms that are not live open the broadcaster page for that user instead of
                    // the anchor screen.
                    Intent intent2 = new Intent(mContext, MeLiveBroadcastActivity.class);
                    intent2.putExtra("uid", item.getUid());
                    startActivity(intent2);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initData() {
        // Sends the current key, page and pageSize; every page shares mRefreshCallback, so results
        // always go onto the end of mLiveLists.
        HttpUtil.getLiving(key, page, pageSize, mRefreshCallback);
    }

    private HttpCallback mRefreshCallback = new HttpCallback() {

        @Override
        public void onSuccess(int code, String msg, String[] info) {

            if (mLoadFailure != null) {
                if (mLoadFailure.getVisibility() == View.VISIBLE) {
                    mLoadFailure.setVisibility(View.GONE);
                }
            }
            // The first info entry holds a JSON object whose "list" array is re-serialised and
            // then parsed into LiveBean objects.
            JSONArray json_list = JSON.parseObject(info[0]).getJSONArray("list");
            String js = JSONObject.toJSONString(json_list);
            List<LiveBean> liveList = JSON.parseArray(js, LiveBean.class);
            if (liveList.size() > 0) {
                if (mNoZhubo != null) {
                    if (mNoZhubo.getVisibility() == View.VISIBLE) {
                        mNoZhubo.setVisibility(View.GONE);
                    }
                }
                // A page shorter than 10 rows is the last one, so load-more stops, but that page's
                // rows are still appended.
                if (liveList.size() < 10) {
                    isLoadmore = false;
                }
                for (LiveBean mliveBean : liveList) {
                    mLiveLists.add(mliveBean);
                }
            } else {
                isLoadmore = false;
                // The empty view appears only when nothing has been loaded at all, not when a
                // later page comes back empty.
                if (mNoZhubo != null && mLiveLists.isEmpty()) {
                    if (mNoZhubo.getVisibility() == View.GONE) {
                        mNoZhubo.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            if (mAdapter != null) {
                // A failed request clears the adapter's data and swaps the empty view for the
                // failure view.
                mAdapter.clearData();
            }
            if (mNoZhubo.getVisibility() == View.VISIBLE) {
                mNoZhubo.setVisibility(View.GONE);
            }

            if (mLoadFailure != null) {
                if (mLoadFailure.getVisibility() == View.GONE) {
                    mLoadFailure.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
            // Stops the pull-to-refresh indicator when the request finishes.
            if (mRefreshLayout != null) {
                mRefreshLayout.completeRefresh();
            }

        }
    };

    /**
     * 按关键字搜索直播
     */
    public void search(String key) {
        // Starts over from page 1 with a cleared list, as a refresh does.
        this.key = key;
        onRefresh();
    }

    public void setAccounts_Judge_user_auth(final LiveBean item, String password) {
        // Asks the server whether the signed-in user may enter this conference with the given
        // password; code 0 opens the anchor screen, and any other code shows the server's message.
        HttpUtil.Accounts_Judge_user_auth(AppMgr.getUserId(), item.getConfId(), password, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {

                switch (code) {
                    case 0:
                        // Passes the conference id, room ids, stream, nickname and avatar that the
                        // anchor screen is started with.
                        Intent liveIntent = new Intent(mContext, LiveAnchorActivity.class);
                        liveIntent.putExtra("confId", item.getConfId());
                        liveIntent.putExtra("id", item.getId());
                        liveIntent.putExtra("roodId", item.getRoomId());
                        liveIntent.putExtra("isGuanZ", true);
                        liveIntent.putExtra("getUser_nicename", item.getUser_nicename());
                        liveIntent.putExtra("stream", item.getStream());
                        liveIntent.putExtra("avatar_thumb", item.getAvatar_thumb());
                        startActivity(liveIntent);
                        break;
                    default:
                        ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the "getLiving" request by name when the fragment is destroyed.
        HttpUtil.cancel("getLiving");
    }
}

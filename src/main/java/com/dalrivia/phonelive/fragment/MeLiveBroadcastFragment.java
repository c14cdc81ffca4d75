/*
 * Loads entries for a user id through HttpUtil.getUserliveappointment and shows them in a paged
 * grid, where entries can be marked and removed. main finds the views in the activity, builds the
 * adapter and starts a refresh. onRefresh and onLoadMore set the page and call initData, whose
 * callback appends each page to both mList and the adapter. The host drives an edit mode through
 * setEdit, setCancel, setAllclick and setDelete, all of which work on each item's All_click flag,
 * which convert reads to show or hide the delete overlay. Click handlers index mList by adapter
 * position, so mList and the adapter must keep the same order.
 */
package com.dalrivia.phonelive.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.LiveRecordPlayActivity;
import com.dalrivia.phonelive.activity.two.adapter.CommonOnClickListener;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseCommonAdapter;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseViewHolder;
import com.dalrivia.phonelive.bean.GetUserLiveHistory;
import com.dalrivia.phonelive.custom.LiveRefreshLayout;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.http.JsonBean;
import com.dalrivia.phonelive.utils.ValidateUitl;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class MeLiveBroadcastFragment extends FwbMeLiveFragment implements LiveRefreshLayout.OnRefreshListener {
    private LiveRefreshLayout mRefreshLayout;
    GridView mGridview;
    /**
     * When true, tapping an item's image marks that item for deletion instead of opening its
     * recording.
     */
    private boolean isClick = false;
    private List<GetUserLiveHistory> mList;
    private BaseCommonAdapter<GetUserLiveHistory> commonAdapter;
    /**
     * Filled by setDelete with the conference ids of the removed items; it is cleared at the start
     * of each delete.
     */
    private List<String> mids = new ArrayList<>();

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * pages is the 1-based page number sent to the server and perpage is the page size; after a
     * refresh and two load-mores, pages 1, 2 and 3 have been requested, up to 30 items.
     */
    private int pages = 1, perpage = 10;
    private View mNoZhubo;
    private View mLoadFailure;

    @Override

    protected int getLayoutId() {
        return R.layout.frg_melivebroadcast;
    }

    @Override

    protected void main() {
        // Views are looked up in the activity's view hierarchy, not in a fragment root, so this
        // layout must already be attached there when main runs.
        mRefreshLayout = (LiveRefreshLayout) getActivity().findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mGridview = (GridView) getActivity().findViewById(R.id.frg_live_gridview);
        mNoZhubo = getActivity().findViewById(R.id.no_zhubo);
        mLoadFailure = getActivity().findViewById(R.id.load_failure);
        // The adapter and mList must exist before beginRefresh, because the refresh callback
        // writes into both.
        setGridveiwAdapter();
        mRefreshLayout.setScorllView(mGridview);
        mRefreshLayout.beginRefresh();
    }

    @Override
    public void setEdit() {
        isClick = true;
    }

    @Override
    public void setCancel() {
        isClick = false;
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setAll_click(false);
            }
            commonAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setDelete() {
        isClick = false;
        if (mids != null && mids.size() > 0) {
            mids.clear();
        }
        if (mList != null && mList.size() > 0) {
            for (int i = mList.size() - 1; i >= 0; i--) {
                if (mList.get(i).getAll_click()) {
                    mids.add(mList.get(i).getConfId() + "");
                    mList.remove(i);
                    commonAdapter.removeData(i);
                }
            }

        }

    }

    @Override
    public void setAllclick() {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setAll_click(true);
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // An empty uid falls back to the id from AppConfig; the resolved value is stored back, so
        // later pages use the same id.
        uid = ValidateUitl.isEmpty(uid) ? AppConfig.getInstance().getUid() : uid;
        HttpUtil.getUserliveappointment(uid, "0", pages, perpage, mRefreshCallback);
    }

    private HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                mLoadFailure.setVisibility(View.GONE);
            }
            // info[0] holds an object with a "list" array and a "total" count; the array is turned
            // back into a string so fastjson can bind it to GetUserLiveHistory beans.
            JSONObject mObject = JSON.parseObject(info[0]);
            JSONArray json_list = mObject.getJSONArray("list");
            String js = JSONObject.toJSONString(json_list);
            // This page's items are appended to mList, which holds the items gathered so far.
            List<GetUserLiveHistory> pageList = JSON.parseArray(js, GetUserLiveHistory.class);
            // A zero total shows the empty view and adds nothing; otherwise the page is appended,
            // so a load-more grows the grid instead of replacing it.
            if (mObject.getInteger("total") != 0) {
                if (mNoZhubo != null && mNoZhubo.getVisibility() == View.VISIBLE) {
                    mNoZhubo.setVisibility(View.GONE);
                }
                mList.addAll(pageList);
                commonAdapter.addAllData(pageList);
            } else {
                if (mNoZhubo != null && mNoZhubo.getVisibility() == View.GONE) {
                    mNoZhubo.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            if (commonAdapter != null) {
                commonAdapter.clearData();
                mList.clear();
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
            // Closes the refresh state on the layout once the request is over.
            if (mRefreshLayout != null) {
                mRefreshLayout.completeRefresh();
            }
        }
    };


    private void setGridveiwAdapter() {
        mList = new ArrayList<>();
        commonAdapter = new BaseCommonAdapter<GetUserLiveHistory>(getContext(), R.layout.item_grid_me_live) {
            @Override
            protected void convert(BaseViewHolder mHolder, final GetUserLiveHistory item, final int position) {
                final LinearLayout item_del = (LinearLayout) mHolder.getView(R.id.item_gridmelive_dele);
                mHolder.setText(R.id.item_gridmelive_title, item.getTitle());
                if (item.getAll_click()) {
                    item_del.setVisibility(View.VISIBLE);
                } else {
                    item_del.setVisibility(View.GONE);
                }
                ImageView iv_image = (ImageView) mHolder.getView(R.id.item_gridmelive_img);
                ImgLoader.display(item.getThumb(), iv_image, R.mipmap.fwb_default);
                mHolder.setText(R.id.item_gridmelive_time, item.getEndTime());
                mHolder.setText(R.id.item_gridmelive_num, item.getLivePeopleNumber());
                mHolder.setOnClickListener(R.id.item_gridmelive_img, position, new CommonOnClickListener() {
                    @Override
                    public void clickListener(View view, int position) {
                        // In edit mode the tap marks the item at this position and shows its
                        // overlay; otherwise it opens the item's recording.
                        if (isClick == true) {
                            item_del.setVisibility(View.VISIBLE);
                            mList.get(position).setAll_click(true);
                        } else {
                            getLiveRecord(item);
                        }
                    }
                });
                mHolder.setOnClickListener(R.id.item_gridmelive_dele, position, new CommonOnClickListener() {
                    @Override
                    public void clickListener(View view, int position) {
                        // Tapping the overlay unmarks the item, so the next setDelete keeps it.
                        item_del.setVisibility(View.GONE);
                        mList.get(position).setAll_click(false);
                    }
                });
            }
        };
        commonAdapter.addAllData(mList);
        mGridview.setAdapter(commonAdapter);


    }

    /**
     * Opens LiveRecordPlayActivity with the entry's title and recording URL as the "title" and
     * "url" extras.
     */
    public void getLiveRecord(GetUserLiveHistory meLiveBroadBean) {
        Intent intent = new Intent(mContext, LiveRecordPlayActivity.class);
        intent.putExtra("title", meLiveBroadBean.getTitle());
        intent.putExtra("url", meLiveBroadBean.getRecordPlayUrl());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Drops every loaded item and restarts from page 1, so a refresh shows only the first page
        // again.
        if (mList != null && mList.size() >= 0) {
            commonAdapter.clearData();
            mList.clear();
        }
        pages = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; the callback appends its items after the ones already shown.
        pages++;
        initData();
    }

}

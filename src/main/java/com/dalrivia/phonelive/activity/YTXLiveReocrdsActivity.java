/*
 * Shows a grid of past live broadcasts for the user id passed in the intent under "liveuid",
 * loading them page by page from the server. main wires the refresh layout to the grid, installs
 * the adapter and starts a refresh. onRefresh clears the adapter and resets to page 1, while
 * onLoadMore advances the page. Both go through initData, whose callback hands the parsed
 * GetUserLiveHistory items to the adapter or switches between the empty and load-failure views.
 * Tapping an item's image opens LiveRecordPlayActivity with that record's title and playback URL,
 * unless isClick is set, in which case it reveals the item's delete overlay instead.
 */
package com.dalrivia.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.adapter.CommonOnClickListener;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseCommonAdapter;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseViewHolder;
import com.dalrivia.phonelive.adapter.YTXLiveRecordsAdapter;
import com.dalrivia.phonelive.bean.GetUserLiveHistory;
import com.dalrivia.phonelive.bean.YTXLiveRecordBean;
import com.dalrivia.phonelive.custom.LiveRefreshLayout;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.http.JsonBean;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class YTXLiveReocrdsActivity extends SlideBackActivity implements OnItemClickListener, LiveRefreshLayout.OnRefreshListener{

    private YTXLiveRecordsAdapter adapter;
    private View mNoZhubo;
    private View mLoadFailure;
    private Context mContext;
    private LiveRefreshLayout mRefreshLayout;
    private GridView liveRecords_gv;
    private ArrayList<YTXLiveRecordBean> liveRecordBeanList = new ArrayList<YTXLiveRecordBean>();
    /**
     * One-based page index sent with each request; onRefresh puts it back to 1 and onLoadMore
     * increments it before fetching.
     */
    private int pages = 1;
    /**
     * Number of records requested per page.
     */
    private int perpage = 10;
    String mLiveuid;
    String channelId;
    /**
     * Holds the records parsed from the most recent response, not every page shown so far; it
     * starts as an empty list created in setGridveiwAdapter.
     */
    private List<GetUserLiveHistory> mList;
    private BaseCommonAdapter<GetUserLiveHistory> commonAdapter;
    /**
     * Selects what an image tap does: true reveals the delete overlay and marks the record, false
     * opens playback.
     */
    private boolean isClick = false;
    GridView mGridview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_livereocrds_new;
    }

    @Override
    protected void main() {
        mContext = this;
        mLiveuid = getIntent().getStringExtra("liveuid");
        channelId = getIntent().getStringExtra("channelId");
        setTitle("直播记录");

        mRefreshLayout = (LiveRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);

        mGridview = (GridView) findViewById(R.id.frg_live_gridview);
        mNoZhubo = findViewById(R.id.no_zhubo);
        mLoadFailure = findViewById(R.id.load_failure);
        // The adapter must be attached before the first refresh, because initData writes its
        // results into commonAdapter.
        setGridveiwAdapter();
        // Lets the refresh layout track the grid's scrolling, for pull-to-refresh and load-more.
        mRefreshLayout.setScorllView(mGridview);
        mRefreshLayout.beginRefresh();
    }

    @Override
    public void onItemClick(Object bean, int position) {

    }

    private void initData(){
        HttpUtil.getYTXLiverecord(mLiveuid,pages,perpage,new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (mLoadFailure != null) {
                    if (mLoadFailure.getVisibility() == View.VISIBLE) {
                        mLoadFailure.setVisibility(View.GONE);
                    }
                }
                // info[0] is expected to be a JSON object with a "list" array of records and a
                // "total" count.
                JSONObject mObject = JSON.parseObject(info[0]);

                JSONArray json_list = mObject.getJSONArray("list");
                // The array is serialized back to text so that fastjson can bind it into typed
                // GetUserLiveHistory objects.
                String js = JSONObject.toJSONString(json_list);
                mList = JSON.parseArray(js, GetUserLiveHistory.class);
                // A total of zero shows the empty view and leaves the adapter untouched; any other
                // total hides that view and adds this page.
                if (mObject.getInteger("total")!=0) {
                    if (mNoZhubo != null) {
                        if (mNoZhubo.getVisibility() == View.VISIBLE) {
                            mNoZhubo.setVisibility(View.GONE);
                        }
                    }

                    // onRefresh has already cleared the adapter before page 1 is requested, so
                    // this call is what refills the grid after a refresh.
                    commonAdapter.addAllData(mList);

                } else {
                    if (mNoZhubo != null) {
                        if (mNoZhubo.getVisibility() == View.GONE) {
                            mNoZhubo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                // On error the grid is emptied and the failure view is shown with the empty view
                // hidden, so the two placeholders never overlap.
                if(commonAdapter != null){
                    commonAdapter.clearData();
                }
                if(mNoZhubo.getVisibility()==View.VISIBLE){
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
                // Ends the pull or load-more indicator once the request is done.
                if (mRefreshLayout != null) {
                    mRefreshLayout.completeRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if(mList != null && mList.size()>=0){
            commonAdapter.clearData();
        }
        pages = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // For example, after a refresh pages is 1, so the first load-more requests page 2 with 10
        // records per page.
        pages++;
        initData();
    }


    /**
     * Opens the playback screen for one record, passing its title and recorded playback URL as the
     * "title" and "url" extras.
     */
    public void getLiveRecord(GetUserLiveHistory meLiveBroadBean) {
        Intent intent = new Intent(mContext, LiveRecordPlayActivity.class);
        intent.putExtra("title", meLiveBroadBean.getTitle());
        intent.putExtra("url", meLiveBroadBean.getRecordPlayUrl());
        startActivity(intent);
    }

    private void setGridveiwAdapter() {

        mList = new ArrayList<>();
        commonAdapter = new BaseCommonAdapter<GetUserLiveHistory>(this, R.layout.item_grid_me_live) {
            @Override
            protected void convert(BaseViewHolder mHolder, final GetUserLiveHistory item, final int position) {
                final LinearLayout item_del = mHolder.getView(R.id.item_gridmelive_dele);
                mHolder.setText(R.id.item_gridmelive_title, item.getTitle());
                // The overlay's visibility is set from the record's all_click flag on every bind,
                // so a recycled cell does not keep another record's state.
                if (item.getAll_click()) {
                    item_del.setVisibility(View.VISIBLE);
                } else {
                    item_del.setVisibility(View.GONE);
                }
                ImageView iv_image = mHolder.getView(R.id.item_gridmelive_img);
                ImgLoader.display(item.getThumb(), iv_image, R.mipmap.fwb_default);
                mHolder.setText(R.id.item_gridmelive_time, item.getEndTime());
                mHolder.setText(R.id.item_gridmelive_num, item.getLivePeopleNumber());

                mHolder.setOnClickListener(R.id.item_gridmelive_img, position, new CommonOnClickListener() {
                    @Override
                    public void clickListener(View view, int position) {
                        if (isClick) {
                            item_del.setVisibility(View.VISIBLE);
                            // The flag is stored on the record so the overlay stays visible when
                            // the cell is rebound.
                            mList.get(position).setAll_click(true);
                        } else {
                            getLiveRecord(item);
                        }

                    }
                });

                mHolder.setOnClickListener(R.id.item_gridmelive_dele, position, new CommonOnClickListener() {
                    @Override
                    public void clickListener(View view, int position) {
                        item_del.setVisibility(View.GONE);
                        // Hides the overlay and clears the flag, so the next bind keeps it hidden.
                        mList.get(position).setAll_click(false);
                    }
                });
            }
        };
        // mList is still empty at this point, so the grid starts blank until the first response
        // arrives.
        commonAdapter.addAllData(mList);
        mGridview.setAdapter(commonAdapter);
    }


}

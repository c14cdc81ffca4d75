/*
 * Shows the user's records fetched with type "1" as a paged pull-to-refresh grid, and has an edit
 * mode for marking and removing rows. main wires the views and starts a refresh. onRefresh and
 * onLoadMore set the page and call initData, whose callback appends each page to both mList and
 * the adapter. Click handlers and setDelete index mList by adapter position, so the two lists must
 * stay in the same order.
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

public class MeLiveMeetingcastFragment extends FwbMeLiveFragment implements LiveRefreshLayout.OnRefreshListener{


    /**
     * When true, tapping a thumbnail marks the row instead of opening its recording; setEdit sets
     * it and setCancel and setDelete clear it.
     */
    private boolean isClick=false;

    GridView mGridview;
    private View mLoadFailure;
    private View mNoZhubo;
    private LiveRefreshLayout mRefreshLayout;

    /**
     * Conference IDs, as strings, of the rows removed by the latest setDelete; each call empties
     * it first.
     */
    private List<String> mids= new ArrayList<String>();
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void setEdit() {
        isClick=true;
    }

    /**
     * Leaves edit mode, unmarks every row and redraws so all delete overlays hide.
     */
    @Override
    public void setCancel() {
        isClick=false;
        if(mList!=null&&mList.size()>0){
            for (int i=0;i<mList.size();i++){
                mList.get(i).setAll_click(false);
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes each marked row from mList and the adapter at the same index and records its ID. i
     * steps back after a removal so the row sliding into slot i is checked: with [A,B,C,D] and B,
     * C marked, i=1 removes B giving [A,C,D], then i returns to 1 and removes C, leaving [A,D].
     */
    @Override
    public void setDelete() {
        isClick=false;
        if(mids!=null&&mids.size()>0){
            mids.clear();
        }
        if(mList!=null&&mList.size()>0){
            for (int i=0;i<mList.size();i++){
                if(mList.get(i).getAll_click()){
                    mids.add(mList.get(i).getConfId()+"");
                    mList.remove(i);
                    commonAdapter.removeData(i);
                    i--;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_melivemeetingcast;
    }


    /**
     * Views are looked up through the host activity, so these IDs must be in its hierarchy when
     * this runs. beginRefresh comes last so the listener, grid and adapter already exist.
     */
    @Override
    protected void main() {
        mRefreshLayout = (LiveRefreshLayout) getActivity().findViewById(R.id.frg_meeting_refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mGridview = (GridView) getActivity().findViewById(R.id.frg_meeting_gridview);
        mNoZhubo=getActivity().findViewById(R.id.frg_meeting_no_zhubo);
        mLoadFailure = getActivity().findViewById(R.id.frg_meeting_load_failure);
        setGridveiwAdapter();
        mRefreshLayout.setScorllView(mGridview);
        mRefreshLayout.beginRefresh();

    }

    /**
     * Marks every row and redraws so each overlay shows; edit mode itself is not switched on here.
     */
    @Override
    public void setAllclick() {
        if(mList!=null&&mList.size()>0){
            for (int i=0;i<mList.size();i++){
                mList.get(i).setAll_click(true);
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Page sent with each request: onRefresh resets it to 1 and onLoadMore adds one, so the second
     * load asks for page 2 of 10 rows.
     */
    private int pages=1;
    private int perpage=10;
/**
 * Requests one page for uid with type argument "1"; the result arrives in mRefreshCallback.
 * Storing the fallback ID in uid lets later pages reuse it.
 */
;    private void initData(){
        uid = ValidateUitl.isEmpty(uid)?AppConfig.getInstance().getUid():uid;
        HttpUtil.getUserliveappointment( uid,"1",pages,perpage,mRefreshCallback);
    }

    private List<GetUserLiveHistory> mList;
    private BaseCommonAdapter<GetUserLiveHistory> commonAdapter;
    /**
     * Needs mGridview already found, which is why main calls it after the lookups.
     */
    private void setGridveiwAdapter(){
        mList = new ArrayList<>();
        commonAdapter = new BaseCommonAdapter<GetUserLiveHistory>(getContext(),R.layout.item_grid_me_live) {
            @Override
            protected void convert(BaseViewHolder mHolder, final GetUserLiveHistory item,final int position) {
                final LinearLayout item_del = mHolder.getView(R.id.item_gridmelive_dele);
                mHolder.setText(R.id.item_gridmelive_title,item.getTitle());
                // Set on every bind so the overlay matches the flag of the row this view now
                // holds.
                if(item.getAll_click()){
                    item_del.setVisibility(View.VISIBLE);
                }else{
                    item_del.setVisibility(View.GONE);
                }
                ImageView iv_image = mHolder.getView(R.id.item_gridmelive_img);
                ImgLoader.display(item.getThumb(),iv_image,R.mipmap.fwb_default);
                mHolder.setText(R.id.item_gridmelive_time,item.getEndTime());
                mHolder.setText(R.id.item_gridmelive_num,item.getLivePeopleNumber());

                // In edit mode the row is marked and its overlay shown directly, without redrawing
                // the grid.
                mHolder.setOnClickListener(R.id.item_gridmelive_img, position, new CommonOnClickListener() {
                    @Override
                    public void clickListener(View view, int position) {
                        if(isClick){
                            item_del.setVisibility(View.VISIBLE);
                            mList.get(position).setAll_click(true);
                        }else{
                            getLiveRecord(item);
                        }

                    }
                });

                // Unmarking here makes setDelete skip the row.
                mHolder.setOnClickListener(R.id.item_gridmelive_dele, position, new CommonOnClickListener() {
                    @Override
                    public void clickListener(View view, int position) {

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
     * Passes the row's title and recorded playback URL as the "title" and "url" extras.
     */
    public void getLiveRecord(GetUserLiveHistory meLiveBroadBean) {
        Intent intent=new Intent(mContext, LiveRecordPlayActivity.class);
        intent.putExtra("title", meLiveBroadBean.getTitle());
        intent.putExtra("url",meLiveBroadBean.getRecordPlayUrl());
        startActivity(intent);
    }



    /**
     * Both lists are emptied before going back to page 1, so the reloaded first page is not
     * appended after old rows.
     */
    @Override
    public void onRefresh() {
        if(mList!=null&&mList.size()>=0){
            commonAdapter.clearData();
            mList.clear();
        }
        pages=1;
        initData();
    }

    @Override
    public void onLoadMore() {
        pages++;
        initData();
    }



    private HttpCallback mRefreshCallback=new HttpCallback() {
        // A total of zero shows the empty view and adds nothing; otherwise the page is appended to
        // both lists.
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if(mLoadFailure!=null&&mLoadFailure.getVisibility()==View.VISIBLE){
                mLoadFailure.setVisibility(View.GONE);
            }

            JSONObject mObject= JSON.parseObject(info[0]);
            JSONArray json_list=mObject.getJSONArray("list");

            String js=JSONObject.toJSONString(json_list);
            // This page's rows are appended to both mList and the adapter, so they stay aligned.
            List<GetUserLiveHistory> pageList= JSON.parseArray(js,GetUserLiveHistory.class);

            if(mObject.getInteger("total")!=0){
                if(mNoZhubo!=null&&mNoZhubo.getVisibility()==View.VISIBLE){
                    mNoZhubo.setVisibility(View.GONE);
                }

                mList.addAll(pageList);
                commonAdapter.addAllData(pageList);
            }else {
                if(mNoZhubo!=null&&mNoZhubo.getVisibility()==View.GONE){
                    mNoZhubo.setVisibility(View.VISIBLE);
                }

            }

        }

        // Any failed load, even a load-more, drops every shown row, hides the empty view and shows
        // the failure view.
        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);

            if(commonAdapter!=null){
                commonAdapter.clearData();
                mList.clear();
            }

            if(mNoZhubo.getVisibility()==View.VISIBLE){
                mNoZhubo.setVisibility(View.GONE);
            }

            if(mLoadFailure!=null&&mLoadFailure.getVisibility()==View.GONE){
                mLoadFailure.setVisibility(View.VISIBLE);
            }

        }

        // Ends the refresh layout's loading state; mRefreshLayout stays null until main runs.
        @Override
        public void onFinish() {
            if(mRefreshLayout!=null) {
                mRefreshLayout.completeRefresh();
            }

        }
    };



}

/*
 * Screen for choosing a live cover image. main wires the toolbar buttons, reads livetheme from the
 * launching intent, attaches an empty grid adapter and then requests the covers for the current
 * user and theme. The response callback parses the covers into mList, fills the adapter and
 * toggles the empty and load-failure views. A tap marks one cover as selected and stores its URL
 * in coverurl, which the confirm button returns to the caller with result code 1001.
 */
package com.dalrivia.phonelive.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseCommonAdapter;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseViewHolder;
import com.dalrivia.phonelive.bean.CoverBean;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.http.JsonBean;
import com.dalrivia.phonelive.utils.StringUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.yuntongxun.plugin.common.AppMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 直播封面
 */
public class BackCoverActivity extends AbsActivity {
    private String coverurl;
    private String livetheme;
    private View mLoadFailure;
    private View mNoZhubo;
    private GridView mGridview;
    private BaseCommonAdapter<CoverBean> commonAdapter;
    private List<CoverBean> mList;
    /**
     * -1 means nothing is selected. The click handler clears an earlier item only when this is at
     * least 0 and differs from the tapped position.
     */
    private int selectorPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_backcover;
    }

    @Override
    protected void main() {
        findViewById(R.id.common_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.common_toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cover chosen, the user gets a toast and the screen stays open.
                if (StringUtil.isEmpty(coverurl)) {
                    ToastUtil.show("请选择封面");
                } else {
                    Intent intent = new Intent(mContext, YTXLiveReadyActivity.class);
                    intent.putExtra("coverurl", coverurl);
                    setResult(1001, intent);
                    finish();
                }
            }
        });
        Intent intent = getIntent();
        // The caller must start this screen with extras, since getExtras() returns null otherwise.
        // A missing livetheme key gives a null theme.
        livetheme = intent.getExtras().getString("livetheme");
        mGridview = (GridView) findViewById(R.id.act_cover_gridview);
        mNoZhubo = findViewById(R.id.no_zhubo);
        mLoadFailure = findViewById(R.id.load_failure);
        // The adapter must exist before initData, because the response callback fills
        // commonAdapter.
        setGridveiwAdapter();
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes mList by grid position, so mList must hold the same items in the same
                // order as the adapter. Example: with cover 2 selected, tapping cover 5 sets 5 on,
                // stores its URL, clears 2 and records 5. Tapping 5 again leaves it selected.
                mList.get(position).setIsClick(true);
                coverurl = mList.get(position).getCoverUrl();
                if (selectorPosition >= 0 && selectorPosition != position) {
                    mList.get(selectorPosition).setIsClick(false);
                }
                selectorPosition = position;
                commonAdapter.notifyDataSetChanged();
            }
        });
        initData();
    }

    private void setGridveiwAdapter() {
        mList = new ArrayList<CoverBean>();
        // convert shows the overlay only for the item whose flag is set and loads each image
        // center-cropped into its cell.
        commonAdapter = new BaseCommonAdapter<CoverBean>(mContext, R.layout.item_grid_cover) {
            @Override
            protected void convert(BaseViewHolder mHolder, CoverBean item, int position) {
                LinearLayout item_del = (LinearLayout) mHolder.getView(R.id.item_gridcover_dele);
                if (item.getIsClick()) {
                    item_del.setVisibility(View.VISIBLE);
                } else {
                    item_del.setVisibility(View.GONE);
                }
                ImageView item_img = (ImageView) mHolder.getView(R.id.item_gridcover_img);
                Glide.with(BackCoverActivity.this).load(item.getCoverUrl()).asBitmap().centerCrop().into(item_img);

            }
        };
        commonAdapter.addAllData(mList);
        mGridview.setAdapter(commonAdapter);
    }

    private HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                mLoadFailure.setVisibility(View.GONE);
            }
            // Arrays.toString wraps the elements in brackets and joins them with ", ". When each
            // element is a JSON object string, the result is a JSON array text: {"{a}", "{b}"}
            // becomes "[{a}, {b}]".
            mList = JSON.parseArray(Arrays.toString(info), CoverBean.class);
            if (mList.size() > 0) {
                if (mNoZhubo != null && mNoZhubo.getVisibility() == View.VISIBLE) {
                    mNoZhubo.setVisibility(View.GONE);
                }
                // mList now refers to the parsed list, and the adapter receives that same list.
                commonAdapter.addAllData(mList);
            } else {
                // An empty result shows the no-content view and does not touch the adapter's
                // contents.
                if (mNoZhubo != null && mNoZhubo.getVisibility() == View.GONE) {
                    mNoZhubo.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            if (commonAdapter != null) {
                // Clears the adapter and shows only the failure view, so the two status views are
                // never visible together after an error.
                commonAdapter.clearData();
            }
            if (mNoZhubo.getVisibility() == View.VISIBLE) {
                mNoZhubo.setVisibility(View.GONE);
            }
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.GONE) {
                mLoadFailure.setVisibility(View.VISIBLE);
            }
        }
    };

    private void DataSetChanged(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(position).setIsClick(true);
            } else {
                mList.get(position).setIsClick(false);
            }
        }
        commonAdapter.notifyDataSetChanged();
    }

    //封面
    private void initData() {
        // The result arrives in mRefreshCallback.
        HttpUtil.getAccountsgetlivecover(AppMgr.getUserId(), livetheme, mRefreshCallback);
    }
}

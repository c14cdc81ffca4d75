/*
 * Product list screen that shows ProductBean rows in a vertical RecyclerView through
 * YTXProductAdapter. getData appends twenty identical entries with a fixed model, picture, brand
 * and keywords to the list field, and returns that list to the adapter in main. onLoad waits three
 * seconds, calls getData again to append another twenty entries, and then asks the adapter to
 * redraw.
 */
package com.dalrivia.phonelive.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.adapter.YTXProductAdapter;
import com.dalrivia.phonelive.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class YTXProductActivity extends AbsActivity {

    TextView cartNum;
    private RecyclerView mRecyclerView;
    private YTXProductAdapter ytxProductAdapter;
    /**
     * Grows by twenty entries on each getData call and is never cleared.
     */
    private List<ProductBean> list = new ArrayList<ProductBean>();
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ytx_product;
    }

    @Override
    protected void main() {
        cartNum = (TextView)findViewById(R.id.cartNum);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ytxProductAdapter = new YTXProductAdapter(this, getData());
        mRecyclerView.addOnScrollListener(onScrollListener);
        // Declares that the RecyclerView's own size does not change as items are added, so layout
        // can skip re-measuring it.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(ytxProductAdapter);
    }

    public List<ProductBean> getData(){
        for (int i = 0; i < 20; i++) {
            ProductBean pb = new ProductBean();
            pb.setProductModel("BCD\u2010520WICTU1(EX)");
            pb.setProductPicture("http://file.assets.example/images/2017/06/03/725fa54a5381f14f6440c598c1ed6d96.jpg");
            pb.setProductBrand("卡萨帝");
            pb.setKeyWords("卡萨帝\u00a0冰箱\u00a0BCD\u2010520WICTU1(EX)\u00a0B70U3207U");
            list.add(pb);
        }
        return list;
    }

    public void onLoad() {
        Handler handler = new Handler();
        // The new Handler posts to the looper of the thread that calls onLoad, and the Runnable
        // runs after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 在最后添加数据
                getData();
                ytxProductAdapter.notifyDataSetChanged();
            }
        }, 3000);
    }

}

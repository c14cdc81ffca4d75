/*
 * Shows a product list for a live account as a bottom sheet. The account comes from the "liveuid"
 * argument. onCreateDialog builds and sizes the window. onActivityCreated binds a vertical
 * RecyclerView and then calls getData. The list gets an adapter only when
 * mGetProductCallback.onSuccess runs; it builds the rows from getData2 regardless of the code or
 * info it receives.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.adapter.YTXProduct2Adapter;
import com.dalrivia.phonelive.bean.ProductBean;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.JsonBean;
import com.dalrivia.phonelive.utils.ScreenDimenUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class YTXProductFragment extends DialogFragment implements View.OnClickListener {
    YTXProduct2Adapter adapter;
    private Context mContext;
    private View mRootView;
    private RecyclerView mRecyclerView;
    String mLiveuid;

    @Override
    public void onClick(View view) {
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_ytx_product2, null, false);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Slides in from the bottom; width matches the screen and the sheet is anchored to the
        // bottom edge.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half the content height plus 200 px, so a content area 1800 px tall gives 1100 px.
        params.height = ScreenDimenUtil.getInstance().getContentViewDimens().height()/2 + 200;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Called after initView so mRecyclerView exists before any result is bound.
        getData();
    }

    public void initView() {

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        Bundle bundle = getArguments();
        // Arguments are required; a missing bundle throws NullPointerException here.
        mLiveuid = bundle.getString("liveuid");
    }

    private HttpCallback mGetProductCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // 模拟数据
            List<ProductBean> list = getData2();
            // Each success creates a fresh adapter that replaces the previous one; an empty list
            // leaves the current content untouched.
            if (list.size() > 0) {

                adapter = new YTXProduct2Adapter(mContext, list);
                mRecyclerView.setAdapter(adapter);

            }
        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
        }

    };

    private void getData() {
    }

    // 模拟产品数据
    public List<ProductBean> getData2() {
        List<ProductBean> list = new ArrayList<ProductBean>();
        for (int i = 0; i < 20; i++) {
            ProductBean pb = new ProductBean();
            pb.setProductModel("产品型号:BCD‐520WICTU1(EX)");
            pb.setProductPicture("http://files.example/images/2017/06/03/725fa54a5381f14f6440c598c1ed6d96.jpg");
            pb.setProductBrand("示例品牌");
            pb.setProductCode("编码：B70U3207U");
            list.add(pb);
        }
        return list;
    }
}

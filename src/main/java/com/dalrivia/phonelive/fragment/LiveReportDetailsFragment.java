/*
 * Shows one report's details in a full-screen dialog. onCreateDialog inflates the layout into
 * mRootView and sizes the window. onActivityCreated then fills the views from a ReportBean passed
 * in the arguments under "reportbean": the reporter's name and avatar, the report text, and a grid
 * of the report's picture URLs. The back view dismisses the dialog.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseCommonAdapter;
import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseViewHolder;
import com.dalrivia.phonelive.bean.ReportBean;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveReportDetailsFragment extends DialogFragment implements View.OnClickListener {

    private View mRootView;
    private Context mContext;
    private TextView name, content;
    private RoundedImageView avatar;
    private GridView mGridview;
    private ReportBean reportBean;
    private BaseCommonAdapter<String> commonAdapter;
    private List<String> mList;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // The dialog2 style and the MATCH_PARENT width and height set below make the dialog cover
        // the whole window, centred; a tap outside it still cancels it.
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        // Inflated with a null parent because the dialog supplies its own container; the view is
        // kept in mRootView so initView can look up its children later.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_live_report_details, null, false);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so mRootView is already inflated when initView looks up its
        // views.
        initView();
    }

    private void initView() {
        name = (TextView) mRootView.findViewById(R.id.report_details_name);
        content = (TextView) mRootView.findViewById(R.id.report_details_content);
        avatar = (RoundedImageView) mRootView.findViewById(R.id.report_details_avatar);
        mGridview = (GridView) mRootView.findViewById(R.id.report_details_gridview);
        mRootView.findViewById(R.id.back).setOnClickListener(this);
        // Callers must set arguments that hold a Parcelable under "reportbean"; if that value is
        // null, the views keep their layout defaults and no grid adapter is set.
        reportBean = getArguments().getParcelable("reportbean");
        if (reportBean != null) {
            // A colon is appended so the name reads as a label before the content; for example, a
            // name "abc" shows as "abc:".
            name.setText(reportBean.getUname() + ":");
            content.setText(reportBean.getContent());
            ImgLoader.displayCircle(reportBean.getAvatar(), avatar);
            setGridveiwAdapter(reportBean.getPic_url());
        }
    }

    /**
     * Copies the URL array into mList in order and gives it to a BaseCommonAdapter. Its convert
     * loads each URL into the cell's image, passing fwb_default as the default image.
     */
    private void setGridveiwAdapter(String[] pic_urls) {
        mList = new ArrayList<>();
        for (String picurl : pic_urls) {
            mList.add(picurl);
        }
        commonAdapter = new BaseCommonAdapter<String>(mContext, R.layout.item_grid_report){
            @Override
            protected void convert(BaseViewHolder mHolder, String item, int position) {
                ImageView iv_image = (ImageView) mHolder.getView(R.id.item_gridreport_img);
                ImgLoader.display(item, iv_image, R.mipmap.fwb_default
                );
            }
        };
        commonAdapter.addAllData(mList);
        mGridview.setAdapter(commonAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}

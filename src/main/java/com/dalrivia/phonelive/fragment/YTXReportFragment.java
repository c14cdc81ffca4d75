/*
 * Shows a bottom-anchored dialog for reporting a user in a conference. Clicking one of four
 * category views sets a type code and opens a confirmation dialog; confirming posts the report
 * through HttpUtil.setNewReport with the current user id, the conference id, the type code and the
 * target uid. The "other" view opens YTXFeedBackActivity with the same target and conference ids
 * instead of reporting. The "touid" and "confid" arguments must be set before the dialog is shown,
 * because initView reads them from getArguments. When the server answers, the fragment sets
 * isReport, shows the returned message and dismisses itself.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.YTXFeedBackActivity;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.utils.DialogUitl;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.yuntongxun.plugin.common.AppMgr;

public class YTXReportFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set true by mReportCallback after a report request returns; report() reads it to show an
     * already-reported notice.
     */
    boolean isReport;
    String mTouid;
    View poalRum;
    View porVul;
    View pupil;
    View insult;
    View other;
    View btn_cancel;
    String mConfid;
    /**
     * Type code sent with the report, "1" to "4" for the four category views; it stays null until
     * one of them is clicked.
     */
    String types;

    @Override
    public void onClick(View v) {
        // Default label, used only when the clicked id matches none of the branches below.
        String reportString = "涉嫌违规";
        int i = v.getId();
        if (i == R.id.poalRum) {
            reportString = "政治谣言";
            types = "1";

        } else if (i == R.id.porVul) {
            reportString = "色情低俗";
            types = "2";

        } else if (i == R.id.pupil) {
            reportString = "未成年人";
            types = "3";

        } else if (i == R.id.insult) {
            reportString = "侮辱谩骂";
            types = "4";

        } else if (i == R.id.other) {
            // Returns early, so no report is sent for this view.
            openFeedBackWindow();
            return;

        } else if (i == R.id.btn_cancel) {
            super.dismiss();
            return;

        }
        report(reportString);
    }

    private Context mContext;
    private View mRootView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        // Inflated without a parent; the window attributes set below decide its size and position.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_live_report, null, false);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window wraps its content, sits at the bottom of the screen and slides in with the
        // bottomToTopAnim style.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here, after onCreateDialog has assigned mRootView, so the findViewById
        // calls have a view to search.
        initView();
    }

    public void initView() {
        poalRum = mRootView.findViewById(R.id.poalRum);
        porVul = mRootView.findViewById(R.id.porVul);
        pupil = mRootView.findViewById(R.id.pupil);
        insult = mRootView.findViewById(R.id.insult);
        other = mRootView.findViewById(R.id.other);

        btn_cancel=mRootView.findViewById(R.id.btn_cancel);


        // Arguments are required: without them bundle is null and the next line throws.
        Bundle bundle = getArguments();
        mTouid = bundle.getString("touid");
        mConfid = bundle.getString("confid");

        poalRum.setOnClickListener(this);
        porVul.setOnClickListener(this);
        pupil.setOnClickListener(this);
        insult.setOnClickListener(this);
        other.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }


    private void report(String reportString) {
        //举报
        if (isReport) {
            ToastUtil.show("你已经举报了该用户");
        }
        // The confirmation text joins a fixed prefix with the chosen category label.
        DialogUitl.confirmDialog(mContext, mContext.getString(R.string.tip),
                "确定举报该用户涉嫌:"+reportString,
                new DialogUitl.Callback() {
                    @Override
                    public void confirm(Dialog dialog) {
                        dialog.dismiss();
                        // The request carries the type code set by onClick; the two trailing
                        // report fields go out as an empty string and null.
                        HttpUtil.setNewReport(AppMgr.getUserId(), mConfid, types, mTouid, "", null, mReportCallback);
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }

    private HttpCallback mReportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
                isReport = true;
                ToastUtil.show(msg + "");
                // YTXReportFragment.super.dismiss calls DialogFragment.dismiss from inside the
                // anonymous callback.
                YTXReportFragment.super.dismiss();
        }
    };


    /**
     * The target uid is passed under the key "liveuid"; the report dialog itself stays open behind
     * the new activity.
     */
    private void openFeedBackWindow() {
        Intent intent = new Intent(mContext, YTXFeedBackActivity.class);
        intent.putExtra("liveuid", mTouid);
        intent.putExtra("confid", mConfid);
        startActivity(intent);
    }
}

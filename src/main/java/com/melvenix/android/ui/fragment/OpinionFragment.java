/*
 * Shows a feedback form and posts its text to the server when the title bar's right button is
 * tapped. onCreate inflates the layout, binds the text field and may prefill it from an intent
 * extra, while initTitleBar wires up the send and back buttons. Sending checks the text and the
 * connection, then shows a cancellable progress dialog. It puts a device and app summary from
 * getPhoneMessage in front of the text and queues the request with the shared HTTP engine manager.
 * The returned request id is kept so that cancelling the dialog cancels the request; success
 * closes the screen and failure only shows a toast.
 */
package com.melvenix.android.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.commons.PinYin;

/**
 * 意见反馈
 */
public class OpinionFragment extends SwipeBackActivity {
    EditText txtOpinion;
    private ProgressDialog mProgressDialog = null;

    /**
     * Holds the id returned by putHttpEngine; 0 means nothing has been queued yet, and the cancel
     * listener checks for that before cancelling.
     */
    private int http_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion);
        // Must run before the prefill below, because it is what assigns txtOpinion.
        initView();

        // Optional prefill; when the extra is absent the field keeps the text from the layout.
        String video_options = getIntent().getStringExtra("VIDEO_OPTIONS");

        if (null != video_options) {
            txtOpinion.setText(video_options);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.yijianfankui));
        mTitleBar.setRightBtnText(com.dalrivia.phonelive.R.string.send);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Because of trim, text that is only whitespace counts as empty, but the untrimmed
                // text is what gets sent.
                if (Utils.isEmptyString(txtOpinion.getText().toString().trim())) {
                    ToastUtils.showMessage(getApplication(),
                            getString(R.string.qinglurujianyi), 0);
                    return;
                }

                // 没网络
                if (!NetworkUtils.isNetConnect(OpinionFragment.this)) {
                    ToastUtils.showMessage(getApplication(),
                            getString(R.string.no_connection), 0);
                    return;
                }

                // Each accepted tap creates a new dialog and overwrites mProgressDialog, which
                // both callbacks dismiss.
                mProgressDialog = new ProgressDialog(
                        OpinionFragment.this);
                mProgressDialog.setTitle(R.string.push_content);
                mProgressDialog.setMessage(getString(R.string.note6));
                mProgressDialog.show();
                // The listener reads http_id only when the dialog is cancelled. By then this click
                // handler has already stored the id of the request it queued.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (http_id != 0) {
                            HttpManager
                                    .getInstance()
                                    .getConcurrentEngineManager()
                                    .cancelById(http_id, true);
                        }
                    }
                });

                String versionNews = getPhoneMessage();

                // The body is the summary followed directly by the user's text, for example
                // "#Android,<model>,<release>,<net><version>#" + text; the third argument is left
                // empty.
                HttpClientKDCommonPostPacket packet = CommonBusinessPacket
                        .feedback("Android", versionNews
                                        + txtOpinion.getText().toString(), "");
                

                // This activity is passed along with the packet, and the returned id is what the
                // cancel listener uses.
                http_id = HttpManager
                        .getInstance()
                        .getConcurrentEngineManager()
                        .putHttpEngine(
                                packet,
                                OpinionFragment.this,
                                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

                                    @Override
                                    public void onSuccess(
                                            int Id,
                                            HttpClientKDCommonPostPacket packet) {
                                        // The dialog may already have been dismissed or cancelled,
                                        // so it is dismissed only while it is still showing.
                                        if (null != mProgressDialog
                                                && mProgressDialog
                                                .isShowing()) {
                                            mProgressDialog
                                                    .dismiss();
                                        }
                                        ActivityUtils
                                                .hideInputManager(OpinionFragment.this);
                                        ToastUtils
                                                .showMessage(
                                                        getApplication(),
                                                        getString(R.string.tijiaochenggongganxie),
                                                        Toast.LENGTH_LONG);
                                        // Success closes the screen. A failure leaves the user's
                                        // text in place so it can be sent again.
                                        OpinionFragment.this
                                                .finish();
                                    }

                                    @Override
                                    public void onFail(
                                            int Id,
                                            HttpClientKDCommonPostPacket packet,
                                            AbsException exception) {
                                        if (null != mProgressDialog
                                                && mProgressDialog
                                                .isShowing()) {
                                            mProgressDialog
                                                    .dismiss();
                                        }
                                        // -998: request was cancelled, no message needed
                                        if (exception.getStatusCode() != -998) {
                                            // Any failure code other than -998 gets a failure
                                            // toast, and the screen stays open.
                                            ToastUtils
                                                    .showMessage(
                                                            getApplication(),
                                                            getString(R.string.wangluoyichangtijiaoshibai),
                                                            Toast.LENGTH_LONG);
                                        }
                                    }
                                });
            }
        });

        // The back button hides the soft keyboard before finishing, so it does not stay open over
        // the previous screen.
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.hideInputManager(OpinionFragment.this);
                OpinionFragment.this.finish();
            }
        });
    }

    private void initView() {
        txtOpinion = (EditText) findViewById(R.id.txtOpinion);
    }

    /**
     * Builds "#Android," + model in pinyin + "," + OS release + "," + network label + version text
     * + "#". The network label is the Wi-Fi string when Wi-Fi is open and the other string
     * otherwise. If getPinYin throws, the model and release part is dropped and the result is
     * "#Android,<net><version>#".
     */
    private String getPhoneMessage() {
        String net = "";
        if (NetworkUtils.isWifiOpen(this)) {
            net = getString(R.string.wangluowf);
        } else {
            net = getString(R.string.wangluogps);
        }
        String telNews = "";
        try {
            telNews = com.dornemex.eas.eclite.commons.PinYin
                    .getPinYin(android.os.Build.MODEL)
                    + ","
                    + android.os.Build.VERSION.RELEASE + ",";
        } catch (Exception e) {
        }
        String detail = "#Android," + telNews + net + getVersonCodeAllDesc()
                + "#";
        return detail;
    }
    /**
     * Returns the "banben" string + versionName + "(v" + versionCode + ")"; for example, name 3.2
     * and code 45 give "<banben>3.2(v45)". It returns an empty string if the app's own package
     * info cannot be found.
     */
    private String getVersonCodeAllDesc() {
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        String version_code = "";
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            version_code = getString(R.string.banben) + pi.versionName
                    + "(v" + pi.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_code;
    }
}

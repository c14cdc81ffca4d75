/*
 * Collects text and up to nine images and sends them either as a report, when a liveuid extra is
 * present, or as general feedback. Picked image URIs live in a list shared with the grid adapter,
 * whose last cell opens the Matisse picker and whose inner remove button drops an entry; maxPic
 * tracks how many slots remain. On submit the text is checked, a loading dialog is shown, the URIs
 * are turned into files and uploaded, and on success the returned info strings go to saveNewReport
 * or saveFeedBack, which post the text with them and close the screen. mLiveuid picks both the
 * title and which save path runs.
 */
package com.dalrivia.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.adapter.YTXGridViewAdapter;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpCallback3;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.utils.DialogUitl;
import com.dalrivia.phonelive.utils.FileUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.utils.ValidateUitl;
import com.yuntongxun.plugin.common.AppMgr;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YTXFeedBackActivity extends SlideBackActivity {
    Dialog mlogindia;
    TextView sendUp;
    EditText report;
    ImageView imageView;
    GridView gridView;
    YTXGridViewAdapter adapter;
    /**
     * Shared with the adapter: the remove callback edits this list directly and then asks the
     * adapter to redraw.
     */
    List<Uri> result = new ArrayList<>();
    /**
     * Slots left to pick: starts at 9, drops by each batch picked and rises by one per removal,
     * for example 3 picked leaves 6, then one removed makes 7.
     */
    int maxPic = 9;

    String mLiveuid;
    String mConfid;
    /**
     * Must match the request code checked in onActivityResult for the picker result to be used.
     */
    public static final int REQUEST_CODE_CHOOSE = 0;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void main() {
        // Shown while uploading. It is dismissed in the save callbacks or when the upload fails.
        mlogindia = DialogUitl.loadingDialog(mContext);
        mLiveuid = getIntent().getStringExtra("liveuid");
        mConfid = getIntent().getStringExtra("confid");
        init();
    }

    private void init() {
        setLeftTitle(R.string.send_up);
        // A non-empty liveuid means a report about a live session; otherwise the screen is plain
        // feedback.
        if(!ValidateUitl.isEmpty(mLiveuid)){
            setTitle("举报");
        } else {
            setTitle("反馈");
        }
        sendUp = (TextView) findViewById(R.id.title_right_text);
        sendUp.setOnClickListener(sendUpListener);
        report = (EditText) findViewById(R.id.report);
        imageView = (ImageView) findViewById(R.id.chooseImg);
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new YTXGridViewAdapter(getApplicationContext(), result);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the picker, and only while slots remain; taps on image
                // cells do nothing here.
                if (position == parent.getCount() - 1) {
                    if(maxPic <= 0){
                        ToastUtil.show(mContext.getString(R.string.max_pic));
                    }else{
                        chooseImg();
                    }
                }
            }
        });

        adapter.setOnInnerItemOnClickListener(new YTXGridViewAdapter.InnerItemOnclickListener() {
            @Override
            public void itemClick(View v, int index) {
                // The index comes from the adapter's row, so removing and notifying must happen
                // together to keep the grid and list in step.
                result.remove(index);
                adapter.notifyDataSetChanged();
                maxPic++;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The picked URIs are added through refreshData, and maxPic drops by their count, for
            // example 6 left and 2 picked leaves 4.
            List<Uri> result = Matisse.obtainResult(data);
            maxPic = maxPic - result.size();
            adapter.refreshData(result);
        }
    }

    View.OnClickListener sendUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String reportStr = report.getText().toString();
            // Empty text stops before the dialog is shown or any upload starts.
            if (ValidateUitl.isEmpty(reportStr)) {
                ToastUtil.show("请填写内容");
            } else if(!ValidateUitl.isEmpty(mLiveuid)){
                mlogindia.show();
                List<File> files = new ArrayList<>();
                // Files are built from the adapter's current list in display order; with no images
                // an empty list is uploaded.
                for (Uri uri : adapter.getList()) {
                    File file = FileUtil.getRealFilePath(mContext, uri);
                    files.add(file);
                }
                HttpUtil.upLoadFile(files, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On code 0 the uploaded references in info are passed on in order; any
                        // other code shows the message and hides the dialog so the user can try
                        // again.
                        if(code == 0) {
                            List<String> List_info = Arrays.asList(info);
                            saveNewReport(List_info);
                        } else {
                            ToastUtil.show(""+msg);
                            mlogindia.dismiss();
                        }
                    }
                });

            }else {
                // Feedback path: the same upload as the report path, followed by saveFeedBack
                // instead of saveNewReport.
                mlogindia.show();
                List<File> files = new ArrayList<>();
                for (Uri uri : adapter.getList()) {
                    File file = FileUtil.getRealFilePath(mContext, uri);
                    files.add(file);
                }
                HttpUtil.upLoadFile(files, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if(code == 0) {
                            List<String> List_info = Arrays.asList(info);
                            saveFeedBack(List_info);
                        } else {
                            ToastUtil.show(""+msg);
                            mlogindia.dismiss();
                        }
                    }
                });

            }
        }
    };

    private void chooseImg(){
        // maxSelectable uses the remaining slot count, so the grid total stays within nine; camera
        // capture writes through the app's file provider authority.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG,MimeType.PNG))
                .countable(true)
                .maxSelectable(maxPic)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"com.dalrivia.phonelive.fileprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new PicassoEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE);
    }


    private void saveNewReport(List<String> list_info) {
        // The text is read again because the upload is asynchronous and the field could have
        // changed meanwhile.
        if(!report.getText().toString().equals("")) {
            // Sends the user id from AppMgr, the conference id, the fixed value "0", the reported
            // liveuid, the text and the upload references.
            HttpUtil.setNewReport(AppMgr.getUserId(), mConfid, "0", mLiveuid, report.getText().toString(), list_info, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Any reply code shows its message, hides the dialog and closes the screen.
                    ToastUtil.show(""+msg);
                    mlogindia.dismiss();
                    finish();
                }
            });
        } else {
            ToastUtil.show("请填写内容");
        }
    }

    private void saveFeedBack(List<String> list_info) {
        if(!report.getText().toString().equals("")) {
            // Uses the uid from AppConfig and HttpCallback3, whose info arrives as a single string
            // rather than an array.
            HttpUtil.saveFeedback(AppConfig.getInstance().getUid(), report.getText().toString(), list_info, new HttpCallback3() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    ToastUtil.show(msg);
                    mlogindia.dismiss();
                    finish();
                }
            });
        } else {
            ToastUtil.show("请填写内容");
        }
    }

}

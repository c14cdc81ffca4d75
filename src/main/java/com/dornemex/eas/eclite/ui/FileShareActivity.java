/*
 * Lists the user's server files in one category and either previews a tapped file or returns the
 * checked ones. onCreate picks the category from the title through typeOf, binds an adapter to
 * dirOrFiles and calls load. load fetches page 0 with up to 50 items in a background task and
 * copies them into dirOrFiles on success. sendSelected maps the adapter's checked positions back
 * into dirOrFiles, so those positions must still match the list when sending.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.KdFileListAdatper;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.MyFileRequest;
import com.dornemex.eas.eclite.message.openserver.MyFileResponse;

import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的上传、我的下载、我的收藏（titleName 定哪一类）的文件列表。isShowCheckList 时可勾选，发送按钮
 * （文字 btnText）把传入的 fileList 加上勾选的文件以 fileList 返回；否则点一行预览。
 */
public class FileShareActivity extends SwipeBackActivity {

    /**
     * The list shared by the adapter, the row click handler and sendSelected; it is refilled in
     * place, so the adapter keeps the same reference.
     */
    private final List<KdDirOrFile> dirOrFiles = new ArrayList<KdDirOrFile>();
    private KdFileListAdatper adapter;
    private boolean isShowCheckList;
    /**
     * Written in the background run step and read in success, so the two callbacks pass the
     * response through this field.
     */
    private MyFileResponse resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myfile);
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        mTitleBar.setTopTitle(titleName);
        isShowCheckList = intent.getBooleanExtra("isShowCheckList", false);
        // Whether the send bar shows is set by its own extra and does not depend on
        // isShowCheckList.
        findViewById(R.id.myfile_linear_sendfile).setVisibility(
                intent.getBooleanExtra("isShowSendBtn", false) ? View.VISIBLE : View.GONE);
        TextView send = (TextView) findViewById(R.id.myfile_sendFileBtn);
        if (intent.getStringExtra("btnText") != null) {
            send.setText(intent.getStringExtra("btnText"));
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
        ListView listView = (ListView) findViewById(R.id.myfile_recent_list);
        adapter = new KdFileListAdatper(this, dirOrFiles, isShowCheckList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KdDirOrFile item = dirOrFiles.get(position);
                // In check mode a tap never opens a preview, and rows whose fileInfo is null are
                // ignored.
                if (!isShowCheckList && item.fileInfo != null) {
                    startActivity(new Intent(FileShareActivity.this, FilePreviewActivity.class)
                            .putExtra("previewfile", item.fileInfo));
                }
            }
        });
        load(typeOf(titleName));
    }

    /** 标题对应的列表类别 */
    private String typeOf(String titleName) {
        // Compares the title with the localized strings, so it must equal one of them exactly. A
        // title equal to my_download gives "download", and any other title, null included, gives
        // "recent".
        if (getString(R.string.my_upload).equals(titleName)) {
            return "upload";
        } else if (getString(R.string.my_download).equals(titleName)) {
            return "download";
        } else if (getString(R.string.my_favorites).equals(titleName)) {
            return "favorite";
        }
        return "recent";
    }

    private void load(final String type) {
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void run(Object data) throws AbsException {
                MyFileRequest request = new MyFileRequest(MelvenixConfiguration.ip, "/docrest/doc/user/showmydoc");
                // A JSONException while setting a field is only printed, and the request is still
                // sent.
                try {
                    request.setPageIndex(0);
                    request.setPageSize(50);
                    request.setNetworkId(UserPrefs.getNetworkId());
                    request.setType(type);
                    request.setDesc(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = ActivityIntentTools.operationFile(FileShareActivity.this, request);
            }

            @Override
            public void success(Object data) {
                // A failed response or a null list leaves the rows already shown.
                if (resp.isOk() && resp.dirOrFiles != null) {
                    dirOrFiles.clear();
                    dirOrFiles.addAll(resp.dirOrFiles);
                    adapter.notifyDataSetChanged();
                }
            }

            // A failure changes nothing on screen.
            @Override
            public void fail(Object data, AbsException exception) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSelected() {
        List<KdDirOrFile> result = new ArrayList<KdDirOrFile>();
        // Files the caller passed in come first and checked files follow; the two are simply
        // concatenated.
        Object passed = getIntent().getSerializableExtra("fileList");
        if (passed != null) {
            result.addAll((List<KdDirOrFile>) passed);
        }
        // The adapter stores checked positions as strings; each is parsed back into an index, so
        // "2" adds the third row of dirOrFiles.
        for (String index : adapter.getCheckList()) {
            result.add(dirOrFiles.get(Integer.parseInt(index)));
        }
        setResult(RESULT_OK, new Intent().putExtra("fileList", (Serializable) result));
        finish();
    }
}

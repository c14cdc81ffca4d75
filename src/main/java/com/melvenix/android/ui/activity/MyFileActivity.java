/*
 * Shows a screen of recent files with four shortcut rows in the list header and an optional send
 * bar, and hands the chosen files back to its caller through setResult. On create, getRecentData
 * fills dirOrFiles from the local DAO. It then calls initRecentFile, which asks the server for up
 * to 50 recent files, replaces the list and writes the new entries back to the DAO. The title
 * extra sets the mode: titleName, mBwpsShare (ppt-only picking that returns a file path) and
 * modeFlag (true means a tap previews, false means a tap toggles a check). Sub-screens are started
 * for a result, and their OK results are passed back before this activity finishes.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dao.MyFileRecentDaoHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.MelveNixFragmentActivity2;
import com.melvenix.android.ui.adapter.KdFileListAdatper;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.MyFileRequest;
import com.dornemex.eas.eclite.message.openserver.MyFileResponse;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.FileShareActivity;
import com.dornemex.eas.eclite.ui.utils.DocFileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *         Desc: 文件助手页面
 */
public class MyFileActivity extends MelveNixFragmentActivity2 {

    /**
     * Account id passed to AppOperationsUtil.gotoPublicChatActivity when the fileToPc header row
     * is tapped.
     */
    public static final String DOCUMENT_HELPER_ID = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";

    public final static int REQUESTCODE_HUIYIJIYAO = 99;// 会议纪要返回Requestcode
    public final static int REQUESTCODE = 100;
    /**
     * Request code used both for FileShareActivity in mBwpsShare mode and for FilePreviewActivity;
     * onActivityResult forwards its OK data unchanged.
     */
    public static final int REQ_SHAREFILE_INFO = 4; //共享文件要返回的信息

    private RelativeLayout fileToPc;
    private RelativeLayout fileUpLoad;
    private RelativeLayout fileDownLoad;
    private RelativeLayout fileCollection;

    private LoadingFooter mLoadingFooter;

    private LinearLayout linear_norecent_myfile;
    private TextView btn_send;
    private LinearLayout linear_send;

    private KdFileListAdatper fileListAdapter;

    private ListView listview;

    /**
     * Set only in initTitleBar from the titleName extra; initViews, the item click handler and the
     * sub-screen intents compare it or forward it.
     */
    private String titleName = "";

    /**
     * Written by initRecentFile's run and read by its success; if the JSONException branch is
     * taken, resp keeps its earlier value, which is null on the first request.
     */
    private MyFileResponse resp;
    /**
     * Rows behind the list; positions stored in the adapter's check list are indexes into it, and
     * every change here is followed by notifyDataSetChanged.
     */
    private List<KdDirOrFile> dirOrFiles = new ArrayList<KdDirOrFile>();

    /**
     * Rebuilt from the server rows before each save to the DAO.
     */
    private List<KdDocInfos> list_fielInfos = new ArrayList<KdDocInfos>();
    /**
     * Replaced wholesale by the DAO query in getRecentData.
     */
    private List<KdDocInfos> list_saved_fileInfos = new ArrayList<KdDocInfos>();

    private MyFileRecentDaoHelper myfiledaohelper;

    /**
     * True means tapping a row previews it and the check marks and send bar are off; false means
     * tapping toggles a check. Starts false, and initTitleBar forces it true unless the title is
     * the choose_file string.
     */
    private boolean modeFlag;
    private boolean isJiYao = false;
    /**
     * File list taken from the caller's fileList extra; forwarded to FileShareActivity only when
     * isJiYao is set.
     */
    private List<KdDirOrFile> result;

    private boolean mBwpsShare;// 标识是不是选择文件播放

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myfile);

        // Starts empty and is replaced by the caller's fileList extra unless the title extra is
        // the literal "文件助手".
        result = new ArrayList<KdDirOrFile>();
        isJiYao = getIntent().getBooleanExtra("isJiYao", false);
        if (!"文件助手".equals(getIntent().getStringExtra("titleName"))) {
            result = (List<KdDirOrFile>) getIntent().getExtras().get("fileList");
        }
        initActionBar(this);
        initViews();
        initDB();
        initViewsEvent();
        // Loads the cached list first; its success callback starts the server request itself.
        getRecentData();
    }

    public void initViews() {
        // The header takes list position 0, so list positions are one higher than dirOrFiles
        // indexes.
        View headview = LayoutInflater.from(this).inflate(R.layout.myfile_listheadr, null);
        fileToPc = (RelativeLayout) headview.findViewById(R.id.myfile_topc);
        fileUpLoad = (RelativeLayout) headview.findViewById(R.id.myfile_upload);
        fileDownLoad = (RelativeLayout) headview.findViewById(R.id.myfile_download);
        fileCollection = (RelativeLayout) headview.findViewById(R.id.myfile_collection);

        linear_norecent_myfile = (LinearLayout) headview.findViewById(R.id.myfile_norecent_layout);

        listview = (ListView) findViewById(R.id.myfile_recent_list);
        btn_send = (TextView) findViewById(R.id.myfile_sendFileBtn);
        linear_send = (LinearLayout) findViewById(R.id.myfile_linear_sendfile);

        // Header and footer are added as not selectable, so taps on them do not reach the item
        // click listener.
        listview.addHeaderView(headview, null, false);
        mLoadingFooter = new LoadingFooter(this);
        listview.addFooterView(mLoadingFooter.getView(), null, false);

        // The adapter flag is true only for the choose_file title and the literal "选择文件播放" title,
        // and fileToPc is hidden for both.
        if (getResources().getString(R.string.choose_file).equals(titleName) || "选择文件播放".equals(titleName)) {
            fileToPc.setVisibility(View.GONE);
            fileListAdapter = new KdFileListAdatper(this, dirOrFiles,true);
        } else {
            fileListAdapter = new KdFileListAdatper(this, dirOrFiles, false);
        }
        listview.setAdapter(fileListAdapter);
    }

    private void initDB() {
        myfiledaohelper = new MyFileRecentDaoHelper("");
    }

    /**
     * 将最近文件的数据保存起来(sqlite)
     */
    private void saveRecentDatas(final List<KdDocInfos> list_fileInfos,final String filetype) {
        // The DAO write and the flag both run in the background task, and the flag is set only
        // after saveKdFileInfos returns.
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                myfiledaohelper.saveKdFileInfos(list_fileInfos,filetype);
                AppPrefs.setIsMyFileSaved(true);
                return null;
            }
        }, new Void[0]);
    }

    private void getRecentData() {
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void run(Object data) throws AbsException {
                list_saved_fileInfos = myfiledaohelper.queryAll();
            }

            @Override
            public void success(Object data) {
                // Entries with a null fileInfo are dropped: three saved infos with one null give
                // two rows.
                List<KdDirOrFile> list = new ArrayList<>();
                for (int i = 0; i < list_saved_fileInfos.size(); i++) {
                    KdDirOrFile dirOrfile = new KdDirOrFile();
                    dirOrfile.fileInfo = list_saved_fileInfos.get(i);
                    if (dirOrfile.fileInfo != null) {
                        list.add(dirOrfile);
                    }
                }
                // The cached rows are appended; initRecentFile clears the list only when the
                // server sends a non-empty list.
                dirOrFiles.addAll(list);

                if (!dirOrFiles.isEmpty()) {
                    fileListAdapter.notifyDataSetChanged();
                } else {
                    linear_norecent_myfile.setVisibility(View.VISIBLE);
                }
                // The cached list shows first; the server's list then replaces it.
                initRecentFile();
            }

            // A failed cache read leaves the list empty and does not start the server request.
            @Override
            public void fail(Object data, AbsException exception) {

            }
        });
    }

    private void initViewsEvent() {

        fileToPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDocumentHelper();
                TrackUtil.traceEvent(MyFileActivity.this,"myfile_extrans");
            }
        });

        fileUpLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoMyFileOperationClassifyActivity(getResources().getString(R.string.my_upload));
                TrackUtil.traceEvent(MyFileActivity.this, "app_dochelper_myupload");
            }
        });

        fileDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoMyFileOperationClassifyActivity(getResources().getString(R.string.my_download));
                TrackUtil.traceEvent(MyFileActivity.this, "myfile_download");
            }
        });

        fileCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoMyFileOperationClassifyActivity(getResources().getString(R.string.my_favorites));
                TrackUtil.traceEvent(MyFileActivity.this, "myfile_favorite");
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareAllSelectFile();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 counts the header row, so arg2 - 1 is the dirOrFiles index; the first data
                // row has arg2 = 1 and maps to index 0.
                if (arg2 - 1 >= 0) {
                    // Checks are toggled only for the literal "选择文件" title in send mode; every
                    // other case opens the preview.
                    if ("选择文件".equals(titleName) && !modeFlag) {
                        setCheckList(arg1, arg2 - 1);
                    } else {
                        gotoFilePreviewActivity(dirOrFiles.get(arg2 - 1));
                    }

                }
            }
        });

    }

    private void initRecentFile() {
        mLoadingFooter.setState(LoadingFooter.State.Loading);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void run(Object data) throws AbsException {
                MyFileRequest request = new MyFileRequest(MelvenixConfiguration.ip, "/docrest/doc/user/showmydoc");
                try {
                    // Requests the first page of up to 50 recent files, newest first, for the
                    // current network id.
                    request.setPageIndex(0);
                    request.setPageSize(50);
                    request.setNetworkId(UserPrefs.getNetworkId());
                    request.setType("recent");
                    request.setDesc(true);
                    // In mBwpsShare mode only ppt files are requested.
                    if (mBwpsShare) {
                        request.setFileExt("ppt");
                    }
                    resp = ActivityIntentTools.operationFile(MyFileActivity.this, request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(Object data) {
                // The list is replaced only for an OK response with at least one row. An empty OK
                // response, a non-OK response and a failure all show the empty view and leave
                // dirOrFiles as it was.
                if (resp != null && resp.isOk()) {
                    if (resp.dirOrFiles != null && !resp.dirOrFiles.isEmpty()) {
                        linear_norecent_myfile.setVisibility(View.GONE);
                        dirOrFiles.clear();
                        dirOrFiles.addAll(resp.dirOrFiles);
                        fileListAdapter.notifyDataSetChanged();

                        // Only normal mode writes to the DAO, so a ppt-only list is never stored
                        // as the recent entries.
                        if (!mBwpsShare) {
                            list_fielInfos.clear();
                            for (int i = 0; i < dirOrFiles.size(); i++) {
                                KdDocInfos fileInfo = (dirOrFiles.get(i)).fileInfo;
                                if (fileInfo != null) {
                                    list_fielInfos.add(fileInfo);
                                }
                            }
                            saveRecentDatas(list_fielInfos,"recent");
                        }
                    } else {
                        linear_norecent_myfile.setVisibility(View.VISIBLE);
                    }
                } else {
                    linear_norecent_myfile.setVisibility(View.VISIBLE);
                }
                // The footer is set to TheEnd after either branch; no further pages are ever
                // requested.
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void fail(Object data, AbsException exception) {
                linear_norecent_myfile.setVisibility(View.VISIBLE);
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            }
        });
    }


    private void gotoDocumentHelper() {
        AppOperationsUtil.gotoPublicChatActivity(this, DOCUMENT_HELPER_ID, 1);
    }

    private void setCheckList(View view, int position) {
        // The checked state is a Boolean tag on the row's check image, and a missing tag counts as
        // unchecked. Tapping index 2 when unchecked adds "2", shows the checked icon and sets the
        // tag to true; tapping again removes "2".
        KdFileListAdatper.FileListViewHolder viewHolder = (KdFileListAdatper.FileListViewHolder) view.getTag();
        Object obj = viewHolder.ivFileCheck.getTag();
        boolean isCheck = false;
        if (obj != null) {
            isCheck = (Boolean) obj;
        }
        if (!isCheck) {
            fileListAdapter.getCheckList().add(String.valueOf(position));
        } else {
            fileListAdapter.getCheckList().remove(String.valueOf(position));
        }
        viewHolder.ivFileCheck.setImageResource(isCheck ? R.drawable.file_select_uncheck : R.drawable.file_select_check);
        viewHolder.ivFileCheck.setTag(!isCheck);
    }

    public void gotoMyFileOperationClassifyActivity(final String titleNames) {

        // The titleName extra carries the category label (upload, download or favorites), and
        // top_title carries this screen's title.
        Intent intent = new Intent(MyFileActivity.this, FileShareActivity.class);
        intent.putExtra("titleName", titleNames);
        intent.putExtra("top_title", titleName);

        // Check boxes and the send button on the sub-screen follow the current mode and are hidden
        // in preview mode.
        if (modeFlag) {
            intent.putExtra("isShowCheckList", false);
            intent.putExtra("isShowSendBtn", false);
        } else {
            intent.putExtra("isShowCheckList", true);
            intent.putExtra("isShowSendBtn", true);
        }
        // The request code decides how onActivityResult handles the answer; isJiYao takes
        // precedence over mBwpsShare when both are set.
        if (isJiYao) {
            intent.putExtra("btnText", "选择");
            intent.putExtra("fileList", (Serializable) result);
            startActivityForResult(intent, REQUESTCODE_HUIYIJIYAO);
        } else if (mBwpsShare) {
            startActivityForResult(intent, REQ_SHAREFILE_INFO);
        } else {
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTitleBgColorAndStyle(R.color.file_common, false, true);
        mTitleBar.setSystemStatusBg(this);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras().getString("titleName") != null) {
            titleName = intent.getExtras().getString("titleName");
        } else {
            titleName = "";
        }
        // Only the exact literal title "选择文件播放" turns on ppt-only picking.
        mBwpsShare = "选择文件播放".equals(titleName) ? true : false;
        mTitleBar.setTopTitle(titleName);
        mTitleBar.setRightBtnText(getResources().getString(R.string.preview_mode));
        // The button label names the mode a tap switches to. In send mode it reads preview_mode; a
        // tap sets modeFlag true, hides the send bar and check marks, and relabels the button
        // send_mode.
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (modeFlag == false) {
                    mTitleBar.setRightBtnText(getResources().getString(R.string.send_mode));
                    modeFlag = true;
                    linear_send.setVisibility(View.GONE);
                    fileListAdapter.setShowCheck(false);
                } else {
                    mTitleBar.setRightBtnText(getResources().getString(R.string.preview_mode));
                    modeFlag = false;
                    linear_send.setVisibility(View.VISIBLE);
                    fileListAdapter.setShowCheck(true);
                }
                fileListAdapter.notifyDataSetChanged();
            }
        });

        // Only the choose_file title keeps the toggle; every other title hides it and locks the
        // screen in preview mode.
        if (!getResources().getString(R.string.choose_file).equals(titleName)) {
            mTitleBar.setRightBtnStatus(View.INVISIBLE);
            modeFlag = true;
        }
    }

    public void shareAllSelectFile() {
        Intent sharePic = new Intent();
        // Each stored string is parsed back to a dirOrFiles index, in the order the rows were
        // checked; with no checks, an empty list is returned.
        List<String> temp = fileListAdapter.getCheckList();
        List<KdDirOrFile> result = new ArrayList<>();
        int size = temp.size();
        for (int i = 0; i < size; i++) {
            KdDirOrFile file_ = dirOrFiles.get(Integer.parseInt(temp.get(i)));
            result.add(file_);
        }
        sharePic.putExtra("fileList", (Serializable) result);
        setResult(RESULT_OK, sharePic);
        finish();
    }


    private void gotoFilePreviewActivity(KdDirOrFile item) {
        if (item != null) {
            if (mBwpsShare) {
                // A non-null path from DocFileUtil.checkFileExisted is returned at once under
                // extra_share_file. Otherwise the preview opens with startDownload set, and
                // onActivityResult forwards its OK result.
                String path = DocFileUtil.checkFileExisted(item);
                if (path != null) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_share_file", path);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent previewActivity = new Intent(MyFileActivity.this, FilePreviewActivity.class);
                    previewActivity.putExtra("previewfile", item.fileInfo);
                    previewActivity.putExtra("titleName", titleName);
                    previewActivity.putExtra("startDownload", true);
                    startActivityForResult(previewActivity, REQ_SHAREFILE_INFO);
                }
            } else {
                // Outside mBwpsShare mode the preview is opened without waiting for a result.
                Intent previewActivity = new Intent(MyFileActivity.this, FilePreviewActivity.class);
                previewActivity.putExtra("previewfile", item.fileInfo);
                startActivity(previewActivity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK is ignored, and this screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    if (resultCode == RESULT_OK) {
                        // The fileList extra is copied into a fresh intent; a null data intent
                        // leaves this screen open.
                        Intent sharePic = new Intent();
                        if (data != null) {
                            sharePic.putExtra("fileList", (Serializable) data.getExtras().get("fileList"));
                            setResult(RESULT_OK, sharePic);
                            finish();
                        }
                    }
                    break;
                case REQ_SHAREFILE_INFO:
                    // The sub-screen's intent is passed back as is, with whatever extras it holds.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case REQUESTCODE_HUIYIJIYAO:
                    Intent sharePic = new Intent();
                    if (data != null) {
                        sharePic.putExtra("fileList", (Serializable) data.getExtras().get("fileList"));
                        setResult(RESULT_OK, sharePic);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

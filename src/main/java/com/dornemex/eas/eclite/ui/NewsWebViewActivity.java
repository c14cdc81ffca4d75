/*
 * Hosts a web page in an embedded web view and answers the page's native bridge calls. onCreate
 * reads the page address and an optional message and group from the intent, tunes the web view
 * settings, starts loading, and sets long-press handling for links and images, including QR-code
 * detection on images. Most bridge methods store the pending request and response in req and resp,
 * switch the web view client to asynchronous replies, then open another screen for a result.
 * onActivityResult matches the returned request code, builds a JSON reply and sends it through
 * callBack, so each pending call is answered by the branch for its code. Fields such as file,
 * result, isQR, isCanShare and the upload callbacks are shared across these steps, so the order of
 * calls matters.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.google.gson.Gson;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.preview.NewQrCodeCameraPreviewActivity;
import com.google.zxing.preview.QrCodeCameraPreviewActivity;
import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.dailog.MsgShareDialog;
import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.dailog.ShareDialogListener;
import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.dailog.StatusPopUpWindow;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.HybridAppDBEntity;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.JSFileInfo;
import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.domain.MediaMessage;
import com.melvenix.android.domain.UserByToken;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.location.KDLocation;
import com.melvenix.android.location.LocationCallback;
import com.melvenix.android.location.LocationManager;
import com.melvenix.android.location.LocationManagerFactory;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.ui.activity.MobileCheckInActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.android.ui.activity.SearchCommonActivity;
import com.melvenix.android.ui.activity.SelectLocationActivity2;
import com.melvenix.android.ui.baseview.impl.StatusPopWindowItem;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.NewMsgFragment;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.InvitedParamUtil;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.SharedHelp;
import com.melvenix.android.util.StatusUtil;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.commons.IntentUtils;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.message.openserver.GetPersonsByOidsRequest;
import com.dornemex.eas.eclite.message.openserver.GetPersonsByOidsResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.dornemex.eas.eclite.ui.invites.InvitedElistNoNetwork;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.Base64;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.AppLightRequest;
import com.dornemex.emp.net.message.mcloud.AppLightResponse;
import com.dornemex.emp.net.message.mcloud.GetAdminOpenIdRequest;
import com.dornemex.emp.net.message.mcloud.GetAdminOpenIdResponse;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.Picture;

/**
 * 公告详情
 * 
 */
public class NewsWebViewActivity extends LightAppActivity {

    /**
     * Log tag for the LogUtil error lines written by onActivityResult, the toJump helpers and
     * createFilePhoto.
     */
    private static final String TAG = NewsWebViewActivity.class.getSimpleName();

    public static final String EXTRA_TITLENAME = "titleName";
    /**
     * Intent extra holding the page address. onCreate reads it, and gotoNewsWebActivity writes it
     * when a scanned link opens another instance of this activity.
     */
    public static final String EXTRA_WEBVIEWURL = "webviewUrl";
    public static final String EXTRA_RECMESSAGEITEM = "RecMessageItem";
    public static final String EXTRA_GROUP = "Group";
    public static final String EXTRA_RECMESSAGEITEM_INDEXATTACH = "RecMessageItem_IndexAttach";
    /**
     * Bundle keys for the id lists sent to the picker screens by selectDepts and selectPersons.
     * The whitelist key is also read back from picker results in onActivityResult.
     */
    public static final String EXTRA_BLACKLIST_LIGHT = "extra_blacklist_lightapp";
    public static final String EXTRA_WHITELIST_LIGHT = "extra_whitelist_lightapp";
    public static final String EXTRA_MOBILES_LIGHT = "extra_mobles_lightapp";
    public static final String EXTRA_LIGHT_APP_ID = "light_app_id";
    public static final String EXTRA_SHOULD_SHOW_MENU = "should_show_menu";
    public static final String IS_INITSELECTPERSONONCREATE_CHOICE = "is_initselectpersononcreate_choice";
    /**
     * Extra key for scanned text. onActivityResult reads it from a REQ_QRCODE_FROM result, and
     * gotoForResultWebActivity writes it into its own result.
     */
    public static final String QRCODE_STRING_DATA = "qrcode_string_data";
    /**
     * Prefix of an inline PNG data address. When the image loader fails, downloadImage strips this
     * prefix and Base64-decodes the rest itself.
     */
    private static final String BASE64_IMAGE_HEADER = "data:image/png;base64,";

    /**
     * Message this page was opened for, or null. It decides whether the share menu offers
     * forwarding, and it is passed to the share helpers.
     */
    private RecMessageItem recMsg = null;
    /**
     * Chat group the page came from, or null. Its first participant's share permission hides the
     * share button and the save rows, and public-account groups trigger a read report.
     */
    private Group group = null;
    /**
     * This activity under another name, used wherever launch helpers need an Activity or Context.
     */
    private Activity mAct = this;
    private String titleName;
    /**
     * Address loaded by handleBusiness. It is also returned by getStartUrl and reused for sharing
     * and for opening in a browser.
     */
    private String url;
    private String backName;
    private int recMsgAttachIndex;
    private CustomDialog mCustomDialog;
    /**
     * Rows of the long-press image dialog. initAdapter rebuilds it for each long press, and
     * handler message 20 appends the QR row later.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Address of the image last long-pressed, kept for the dialog's save row.
     */
    private String imageUrl;
    public static final String FROM_WHERE = "from_where";
    public static final String LIGHT_APP = "light_app";
    private int times = 0;
    /**
     * Invited user, taken from the intent or, in joinCompany, from InvitedParamUtil.
     */
    private UserByToken mUser;
    private ArrayList<Enterprise> enterprises;
    private ArrayList<Enterprise> enteringprises;
    /**
     * Limits used by createPop: at most 7 popup items, and item text cut to 6 characters before an
     * ellipsis is added.
     */
    public static final int POPUPTITLEITEMSMAXNUM = 7;
    public static final int POPUPTITLEITEMTITLEMAXNUM = 6;
    public static final int POPUPTITLEMAXNUM = 4;
    /**
     * Extra key under which the person picker returns its list of selected PersonDetail objects.
     */
    public static final String GET_EXCUTOR_RESULT_KEY = "get_excutor_result_key";
    public static final String PTYYE = "pType";
    public static final String IS_MULTIPLE_CHOICE = "is_multiple_choice";
    /**
     * Handler code sent by gotoApp when no app takes its intent. The handler then shows an install
     * prompt.
     */
    private static final int UNINSTALL_APP = 2;
    private DialogBottom mShareMenuDialog;

    /**
     * Request codes for startActivityForResult, which onActivityResult switches on. NOT_CUT
     * variants skip the crop step, and _BLACK variants carry block and allow lists or a location.
     */
    private final int REQ_SELECTED_FROM = 1;
    private final int REQ_GETPHOTO = 2;
    private final int REQ_CUTPHOTO = 3;
    private final int REQ_SHAREFILE_INFO = 4;
    private final int REQ_QRCODE_FROM = 5;
    private final int REQ_DEPARTMENT_FROM = 6;
    private final int REQ_GETPHOTO_NOT_CUT = 7;
    private final int REQ_TAKEPHOTO = 8;
    private final int REQ_TAKEPHOTO_NOT_CUT = 9;
    private final int REQ_DEPARTMENT_FROM_BLACK = 11;
    private final int REQ_SELECTED_FROM_BLACK = 12;
    private final int REQ_LOCATION_FROM_BLACK = 13;
    /**
     * Code for the photo filter screen, reached from a gallery pick when no file-chooser callback
     * is pending.
     */
    private static final int REQ_PHOTO_FILTER = 10;
    /**
     * Current photo file. createFilePhoto replaces it, the camera and crop screens write into it,
     * and saveMyBitmap also points it at the QR download copy. The result branches read whatever
     * it holds when they run.
     */
    File file;
    private String fromHomePage;
    /**
     * Released and cleared in onPause.
     */
    private MediaRecorder mMediaRecorder;
    private ProgressDialog mProgressDialog;
    // 是否从扫一扫本地需要识别的二维码图片
    private boolean isFromScanLocalImage = false;
    // 录音文件
    private File recAudioFile;

    /**
     * Set to invalid in onDestroy. From then on showProgressDialog builds its dialog but does not
     * show it.
     */
    String mActivityState = "valid";

    /**
     * Id of the last TaskManager task started from onActivityResult.
     */
    private int mTaskId = -1;
    /**
     * These hold 1 and 2, the same values as REQ_SELECTED_FROM and REQ_GETPHOTO, so a result with
     * either value goes to those branches in onActivityResult.
     */
    private final int REQ_GET_PIC = 1;
    private final int REQ_GET_PHOTO = 2;
    /**
     * onCreate checks this flag before installing a long-click listener that swallows the event. A
     * view keeps only its last long-click listener, so the listener set at the end of onCreate is
     * the one that runs.
     */
    private boolean mSupportLongtouchMenu = true;

    /**
     * The bridge call still waiting for an answer. Bridge methods store it before leaving for
     * another screen, and callBack replies through it. A newer call overwrites it, so only the
     * latest pending call can be answered.
     */
    private LightAppNativeRequest req = null;
    private LightAppNativeResponse resp = null;
    private boolean isGetPhoneSuccess = true;

    /**
     * QR decode result for the image last long-pressed. decodeImage sets it on the task thread and
     * goIntent reads it.
     */
    private com.google.zxing.Result result;
    private boolean isQR;

    /**
     * Share fields that socialShare fills from the page's shareContent. The share-item listener
     * reads them later when the user picks buluo.
     */
    String text = "";
    String title = "";
    String description = "";
    String webpageUrl = "";

    /**
     * Handler bound to the thread that creates the activity, normally the main thread. It handles
     * two codes: UNINSTALL_APP and 20.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // UNINSTALL_APP carries an AppInfo from gotoApp. Confirming the prompt opens its url
            // in a browser with a slide transition, and cancelling only closes the dialog.
            if (msg.what == UNINSTALL_APP) {
                final AppInfo appInfo = (AppInfo) msg.obj;
                DialogFactory.showAlert(NewsWebViewActivity.this, getResources().getString(com.melvenix.client.R.string.install_app_tip, appInfo.appName), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AndroidUtils.startBrowser(NewsWebViewActivity.this, appInfo.url);
                        NewsWebViewActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            // Code 20 comes from MyAsyncTask after the image decoded as a QR code. It appends the
            // QR row and shows the dialog, including when showDialog held the dialog back because
            // saving was not allowed. In that case the QR row is the first row.
            if (msg.what == 20) {
                if (isQR) {
                    adapter.add(AndroidUtils.s(com.melvenix.client.R.string.btn_dialog_qrcode));
                }
                mCustomDialog.show();
                adapter.notifyDataSetChanged();
            }
        }
    };
    private Uri uri;

    /**
     * App name and install address passed from gotoApp's last fallback to the handler's install
     * prompt.
     */
    class AppInfo {
        private String appName;
        private String url;
    }

    /**
     * Reads the page address and extras, reports public-account messages as read, configures the
     * web view, starts loading, adjusts the title bar for certain titles, and installs the
     * long-press menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this);

        // Registers for connectivity changes and the light_app_share action. myBroadcastReceiver
        // acts only on the second, and onDestroy unregisters it.
        IntentFilter intentFilterLogin = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilterLogin.addAction("light_app_share");

        registerReceiver(myBroadcastReceiver, intentFilterLogin);

        // The webviewUrl extra wins. When it is missing or empty, the intent data path is used
        // without its first character and the share button is hidden; for example, the data path
        // /a/b gives a/b.
        url = getIntent() == null ? "" : (getIntent().getStringExtra(EXTRA_WEBVIEWURL) == null ? "" : getIntent().getStringExtra(EXTRA_WEBVIEWURL));
        if ((url == null || "".equals(url)) && getIntent().getData() != null) {
            url = getIntent().getData().getPath();
            url = url == null ? "" : url.substring(1, url.length());
            mTitleBar.setRightBtnStatus(View.INVISIBLE);
        }
        KLog.d("webview", "URL:" + url);
        // The attachment index defaults to 0. recMsg and group stay null when the extras are
        // absent.
        recMsgAttachIndex = getIntent().getIntExtra(EXTRA_RECMESSAGEITEM_INDEXATTACH, 0);
        backName = getIntent().getStringExtra("backName");
        titleName = getIntent().getStringExtra(EXTRA_TITLENAME);
        fromHomePage = getIntent().getStringExtra("fromHomePage");
        recMsg = (RecMessageItem) getIntent().getSerializableExtra(EXTRA_RECMESSAGEITEM);
        group = (Group) getIntent().getSerializableExtra(EXTRA_GROUP);

        // Gives the web view client the hybrid app record, with the address just resolved as its
        // first load address.
        HybridAppDBEntity appDataItem = (HybridAppDBEntity) getIntent().getSerializableExtra("HybridAppDBEntity");
        if (appDataItem != null) {
            appDataItem.setFirstLoadUrl(url);
            getWebViewClient().setAppDataItem1(appDataItem);
        }

        // For public-account groups, the message is reported as read. publicId is used when set,
        // otherwise the first participant's id, so paticipant must then have at least one entry.
        // Both callbacks ignore the outcome.
        if (group != null && group.isPublicAccount()) {
            String pubId;
            if (!TextUtils.isEmpty(group.publicId)) {
                pubId = group.publicId;
            } else {
                pubId = group.paticipant.get(0).id;
            }

            HttpClientKDCommonPostPacket pa = AccountBusinessPacket.pubMsgRead(pubId, recMsg == null ? null : recMsg.msgId);
            HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(pa, mAct, new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                @Override
                public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {

                }

                @Override
                public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException exception) {

                }
            });
        }

        // 显示水印
        webview_watermarkview.setIsShowWaterMark(group != null && AppPrefs.getWebViewWaterMarkVis());

        // Invitation data read later by joinCompany. Each value may be null.
        mUser = (UserByToken) getIntent().getSerializableExtra("inviter_user_info");
        enterprises = (ArrayList<Enterprise>) getIntent().getSerializableExtra("enterprises");
        enteringprises = (ArrayList<Enterprise>) getIntent().getSerializableExtra("enteringprises");

        // Downloads are not saved here. The address goes out as an ACTION_VIEW intent to whichever
        // app handles it.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        if (!mSupportLongtouchMenu) {
            webview.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        // A title passed in the intent is fixed; setTitleBarTitle does not replace a non-blank
        // one.
        if (!StringUtils.isBlank(titleName)) {
            mTitleBar.setTopTitle(titleName);
        }
        WebSettings webSettings = webview.getSettings();

        // Font sizes are given in pixels. DOM storage is on, and the app cache is capped at 10 *
        // 1024 * 1024 = 10485760 bytes.
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setDomStorageEnabled(true);
        long CACHE_SIZE = 10 * 1024 * 1024;
        webSettings.setAppCacheMaxSize(CACHE_SIZE);

        // getDir returns the private lightapp directory and creates it if needed. The app cache
        // and the geolocation database both live in subfolders of it.
        String appCachePath = getApplicationContext().getDir("lightapp", 0).getPath();
        appCachePath += File.separator + "cache";
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String databasePath = getApplicationContext().getDir("lightapp", 0).getPath();
        databasePath += File.separator + "database";
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);

        // Loading starts before the title-bar changes below and before the long-press listener
        // exists.
        handleBusiness();
        // A fixed set of title names hides the title bar entirely.
        if (titleName != null && (titleName.equals("跑店助手") || (titleName.equals("代码库") || titleName.equals("信息闭环") || (titleName.equals("申诉服务") || titleName.equals("在线学习")
                || titleName.equals("云学堂") || (titleName.equals("职业发展") || titleName.equals("我的学习") || titleName.equals("学习资源")))))) {
            mTitleBar.setVisibility(View.GONE);
        }
        // One title name changes the left button text to the close string.
        if (titleName != null && titleName.equals("通知公告")) {
            mTitleBar.setLeftBtnText(getResources().getString(com.melvenix.client.R.string.close));
        }
        if ("fromHomePage".equals(fromHomePage)) {// 从首页进入时禁止左滑返回
            setSwipeBackEnable(false);
        }
        // One more title name also turns off swipe-back.
        if (titleName != null && titleName.equals("海小兵之家")) {
            setSwipeBackEnable(false);
        }

        // Replaces any long-click listener set above. Links offer copy-link, and plain images go
        // through QR detection. Linked images offer save and copy-address unless the group's first
        // participant may not share, in which case no menu appears. Returning false still lets the
        // web view run its own long-press handling.
        webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The hit type and getExtra, the link or image address, describe the element under
                // the press.
                final WebView.HitTestResult result = webview.getHitTestResult();
                int type = result.getType();
                List<Integer> items = new ArrayList<Integer>();
                switch (type) {
                    case WebView.HitTestResult.ANCHOR_TYPE:
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                        items.add(com.melvenix.client.R.string.webview_copy_link);
                        showSaveDialog(items, result.getExtra());
                        break;
                    // For a plain image, isCanShare can only be turned off here, so once a
                    // non-sharing group is seen the save row stays hidden for the rest of this
                    // activity's life.
                    case WebView.HitTestResult.IMAGE_TYPE:
                        if (group != null) {
                            List<PersonDetail> participants = group.paticipant;
                            if (participants != null && !participants.isEmpty()) {
                                PersonDetail participant = participants.get(0);
                                if (participant != null && !participant.isCanShare()) {
                                    isCanShare = false;
                                }
                            }
                        }
                        onLongClickCallBack(result.getExtra());
                        break;
                    case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        if (group != null) {
                            List<PersonDetail> participants = group.paticipant;
                            if (participants != null && !participants.isEmpty()) {
                                PersonDetail participant = participants.get(0);
                                if (participant != null && !participant.isCanShare()) {
                                    // This break leaves the switch before any items are added, so
                                    // linked images in a non-sharing group get no dialog.
                                    break;
                                }
                            }
                        }
                        items.add(com.melvenix.client.R.string.webview_save_image);
                        items.add(com.melvenix.client.R.string.webview_copy_image_url);
                        showSaveDialog(items, result.getExtra());
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Whether the long-press image dialog offers saving. It also decides which position map
     * showDialog's click handler uses.
     */
    private boolean isCanShare = true;

    /**
     * 识别长按图片中的二维码并弹出操作菜单
     */
    private void onLongClickCallBack(String url) {

        // The decode runs in the background while the dialog is built at once. The QR row arrives
        // later through handler message 20, so with saving allowed the dialog first appears
        // without it.
        MyAsyncTask mTask = new MyAsyncTask();
        mTask.execute(url);
        imageUrl = url;
        showDialog();
    }

    /**
     * Downloads the image and looks for a QR code off the main thread. The task's own result is
     * always null; the outcome travels through the fields isQR and result.
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isQR) {
                handler.sendEmptyMessage(20);
            }

        }

        /**
         * params[0] is the address of the image that was long-pressed.
         */
        @Override
        protected String doInBackground(String... params) {
            decodeImage(params[0]);
            return null;
        }
    }

    /**
     * Stores the call so the photo result can answer it, then switches the client to asynchronous
     * replies.
     */
    @Override
    public void selectCamera(final LightAppNativeRequest req, final LightAppNativeResponse resp) {

        this.req = req;
        this.resp = resp;
        webviewClient.setAsynLoadUrl(true);

        // The handler runs the camera launch on its own thread's queue after this method returns.
        // req_type 1 means no crop step.
        handler.post(new Runnable() {

            @Override
            public void run() {
                gotoSetCamera(1);
            }
        });

    }

    /**
     * No action is taken for recording calls, and the same holds for stopRecord.
     */
    @Override
    public void startRecord(LightAppNativeRequest req, LightAppNativeResponse resp) {

    }

    @Override
    public void stopRecord(LightAppNativeRequest req, LightAppNativeResponse resp) {

    }

    /**
     * Replies with the public account id, the current user's id and an admin flag. For other
     * groups no reply is sent, even though asynchronous mode is on.
     */
    @Override
    public void getPubAccInfo(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        this.req = req;
        this.resp = resp;
        webviewClient.setAsynLoadUrl(true);
        if (group != null && group.isPublicAccount()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pubAccId", group.publicId);
                jsonObject.put("personId", Me.get().id);
                // Only a manager value of exactly 1 counts as admin; every other value gives
                // false.
                if (group.manager == 1) {
                    jsonObject.put("isAdmin", true);
                } else {
                    jsonObject.put("isAdmin", false);
                }
                callBack(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * req_type 1 selects REQ_TAKEPHOTO_NOT_CUT. Any other value selects REQ_TAKEPHOTO, whose
     * result is cropped before it is sent.
     */
    private void gotoSetCamera(final int req_type) {
        getPicFromCapture(req_type == 1 ? REQ_TAKEPHOTO_NOT_CUT : REQ_TAKEPHOTO);
    }

    /**
     * Turns string resource ids into list rows. A click is matched back by resource id, not by
     * position, so the order of datas does not matter.
     */
    public void showSaveDialog(List<Integer> datas, final String extra) {
        final List<Integer> datass = datas;
        String[] items = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            items[i] = getResources().getString(datas.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both copy rows put extra, the link or image address, on the clipboard. The save
                // row downloads it.
                switch (datass.get(which)) {
                    case com.melvenix.client.R.string.webview_copy_link:
                        ActivityUtils.copyText(NewsWebViewActivity.this, extra);
                        break;
                    case com.melvenix.client.R.string.webview_copy_image_url:
                        ActivityUtils.copyText(NewsWebViewActivity.this, extra);
                        break;
                    case com.melvenix.client.R.string.webview_save_image:
                        downloadImage(extra);
                        break;

                    default:
                        break;
                }

            }
        });
        builder.show();
    }

    /**
     * Tries the image loader first and copies its disk-cache file. When the loader fails, only a
     * data:image/png;base64 address is handled: it is decoded into a file in the app logo cache
     * and then saved.
     */
    private void downloadImage(final String url) {
        ImageLoaderUtils.downloadOnly(getApplicationContext(), url, new ImageLoaderUtils.ILoadBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A bitmap without a disk-cache file is silently not saved.
                File image = ImageLoaderUtils.getFileInDiskCache(url);
                if (image != null && image.exists()) {
                    String fileName = String.format("%s.png", DateUtil.getCurrentDateTimeAsString());
                    saveImage(fileName, image);
                }
            }

            @Override
            public void onError(String error) {
                // For example, data:image/png;base64,QUJD decodes the text after the comma; any
                // decode or write failure shows the save-failed toast.
                if (url != null && url.startsWith(BASE64_IMAGE_HEADER)) {
                    try {
                        String fileName = String.format("%s.png", DateUtil.getCurrentDateTimeAsString());
                        byte[] imageData = Base64.decode(url.replace(BASE64_IMAGE_HEADER, ""));

                        // The file name is the current date and time with .png, so two saves in
                        // the same time unit overwrite each other.
                        String filePath = ImageUitls.Cache.cachePathAppLogo + fileName;
                        File temp = new File(filePath);
                        FileUtils.writeByteArrayToFile(temp, imageData);

                        saveImage(fileName, temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showMessage(NewsWebViewActivity.this, "保存失败");
                    }
                } else {
                    ToastUtils.showMessage(NewsWebViewActivity.this, "保存失败");
                }
            }
        });
    }

    /**
     * Saves only when the external storage state is mounted; otherwise a message explains why. The
     * media scan afterwards lets gallery apps list the copy.
     */
    private void saveImage(String saveName, File file) {
        if (!("mounted".equals(Environment.getExternalStorageState()))) {
            ToastUtils.showMessage(this, "检测到sd卡不存在或只读，无法保存图片");
        } else {
            // The target is DCIM/Camera on external storage, under the given name.
            File toCamera = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator, saveName);

            // The boolean result of copyFile decides between the success and failure toasts.
            boolean suc = com.melvenix.android.util.FileUtils.copyFile(file.getAbsolutePath(), toCamera.getAbsolutePath(), true);
            if (suc) {
                ToastUtils.showMessage(this, "图片已保存到 " + toCamera.getAbsolutePath());
                // 刷新相册
                ImageUtils.scanMediaFile(this, toCamera);
            } else {
                ToastUtils.showMessage(this, "保存失败");
            }
        }
    }

    /**
     * Hides the top-right share button when the group's first participant may not share. It never
     * shows the button again.
     */
    private void initTitleMenuByGroup(Group mGroup) {
        if (mGroup != null) {
            List<PersonDetail> mPersonDetails = mGroup.paticipant;
            if (mPersonDetails != null && !mPersonDetails.isEmpty()) {
                PersonDetail mPersonDetail = mPersonDetails.get(0);
                if (mPersonDetail != null && !mPersonDetail.isCanShare()) {
                    mTitleBar.setRightBtnStatus(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Titles reported by the page apply only when the intent gave no title.
     */
    @Override
    public void setTitleBarTitle(String title) {
        if (StringUtils.isBlank(titleName)) {
            mTitleBar.setTopTitle(title);
        }
    }

    /**
     * Pauses the web view, on API 11 and up only, and frees any media recorder so it does not
     * outlive the visible screen.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT >= 11) {
            webview.onPause();
        }

        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method or an
     * access error is logged; an exception thrown inside the method is swallowed.
     */
    private void callHiddenWebViewMethod(String name) {
        if (webview != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webview);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Reapplies the group share rule each time the page returns, then resumes the web view on API
     * 11 and up.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initTitleMenuByGroup(group);

        if (Build.VERSION.SDK_INT >= 11) {
            webview.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts loading the resolved address, which may be an empty string.
     */
    private void handleBusiness() {
        webview.loadUrl(url);
    }

    /**
     * Any earlier dialog is dismissed before a new one replaces it, so only one progress dialog is
     * ever tracked.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = DialogFactory.getProgressDlg(NewsWebViewActivity.this, getResources().getString(com.melvenix.client.R.string.loading_tip));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);

        // Skips show() after onDestroy has marked the activity invalid.
        if (!mActivityState.equals("invalid")) {
            mProgressDialog.show();
        }

    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Cleanup order: dismiss the dialog, unregister the receiver from onCreate, mark the state
     * invalid, clear the shared invited user, and destroy the web view last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The receiver must have been registered in onCreate; unregistering an unknown receiver
        // throws IllegalArgumentException.
        unregisterReceiver(myBroadcastReceiver);
        mActivityState = "invalid";
        InvitedParamUtil.get().setUserByToken(null);
        webview.destroy();
    }

    /**
     * Every finish of this page plays the slide-back transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private ShareOtherDialog mShareOtherDialog;

    /**
     * The page address as resolved in onCreate.
     */
    @Override
    public String getStartUrl() {
        return url;
    }

    /**
     * Resource ids this class supplies for its views: the web view, progress bar, watermark, the
     * bottom back, forward and refresh buttons, the layout and its root view.
     */
    @Override
    public int getWebViewId() {
        return com.melvenix.client.R.id.app_detaill_wv;
    }

    @Override
    public int getLoadingProgressBar() {
        return com.melvenix.client.R.id.webview_progressbar;
    }

    @Override
    public int getWaterMarkView() {
        return com.melvenix.client.R.id.webview_watermarkview;
    }

    @Override
    public int getBottomOperationLayoutId() {
        return com.melvenix.client.R.id.bottom_operation_layout;
    }

    @Override
    public int getBottomBackImageId() {
        return com.melvenix.client.R.id.bottom_back_imageview;
    }

    @Override
    public int getBottomAheadImageId() {
        return com.melvenix.client.R.id.bottom_ahead_imageview;
    }

    @Override
    public int getBottomRefreshImageId() {
        return com.melvenix.client.R.id.bottom_refresh_imageview;
    }

    @Override
    public int getLayoutId() {
        return com.melvenix.client.R.layout.fag_xtshell_app_detail;
    }

    @Override
    public int getRootViewId() {
        return com.melvenix.client.R.id.layout_webview;
    }

    /**
     * Starts with the guide_fc5 color. A non-blank prograssBarBgColor extra parsed by
     * Color.parseColor replaces it, so #FF0000 gives 0xFFFF0000. A value that fails to parse keeps
     * the default.
     */
    @Override
    public int getPrograssBgColor() {
        int prograssBgColorARGB = getResources().getColor(com.melvenix.client.R.color.guide_fc5);
        // The raw extra is also kept in prograssBgColor, whether or not it parses.
        prograssBgColor = getIntent().getStringExtra("prograssBarBgColor");
        try {
            if (!StringUtils.isStickBlank(prograssBgColor)) {
                prograssBgColorARGB = Color.parseColor(prograssBgColor);
            }
        } catch (Exception e) {
        }
        return prograssBgColorARGB;
    }

    /**
     * 初始化弹出menu 分享到个人动态 分享到其他应用 取消
     */
    private void showShareMenuDialog(final RecMessageItem recMsg) {
        // Reuses one bottom dialog. Rows are added in this order: forward, when the field recMsg
        // is set; share-to-status and share-to-other, when the argument allows sharing; then
        // open-in-browser and cancel.
        if (mShareMenuDialog == null) {
            mShareMenuDialog = new DialogBottom(this);
        }
        final ArrayList<String> items = new ArrayList<String>();
        // The forward row checks the field recMsg, while the sharing rows check the argument. The
        // two are the same object when called from the title bar.
        if (this.recMsg != null) {
            items.add(getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_RELAY));
        }

        // Partner type 1 drops the share-to-status row but keeps share-to-other.
        if (recMsg != null && recMsg.isCanShareFlag) {
            if (ShellSPConfigModule.getInstance().getPartnerType() != 1) {
                items.add(getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_SHARETOSTATUS));
            }

            items.add(getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_SHARETOOTHER));
        }
        items.add(getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_OUTBROSWER));
        items.add(getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_CANCEL));

        mShareMenuDialog.initItems(items, new DialogBottom.DialogBottomItemListener() {

            @Override
            public void onItemClick(int position) {
                // Clicks are ignored once the top-right button is not visible, for example after
                // initTitleMenuByGroup hid it. Rows are matched by their text, not by their
                // position.
                if (mTitleBar == null || mTitleBar.getTopRightBtn().getVisibility() == View.VISIBLE) {
                    String clickStr = items.get(position);
                    if (getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_SHARETOSTATUS).equals(clickStr)) {
                        shareToStatus(recMsg);
                    } else if (getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_SHARETOOTHER).equals(clickStr)) {
                        showShareOtherDialog(recMsg, group);
                    } else if (getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_OUTBROSWER).equals(clickStr)) {
                        // Opening the address with no app to view it ends in a toast asking the
                        // user to install a browser.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showMessage(NewsWebViewActivity.this, getResources().getString(com.melvenix.client.R.string.install_browser));
                        }
                    } else if (getResources().getString(com.melvenix.client.R.string.LONGCLICK_MENU_RELAY).equals(clickStr)) {
                        // Forwarding opens the contact picker with the message and group.
                        ActivityIntentTools.gotoPersonContactsSelectAndShare((Activity) mAct, recMsg, group);
                    }
                }

            }
        });
    }

    private MsgShareDialog shareDialog = null;

    /**
     * Share-to-status for a page without a message. It shows the title and address in a dialog,
     * and confirming posts them as news.
     */
    private void shareToStatus() {
        if (shareDialog == null) {
            shareDialog = new MsgShareDialog(this);
        }

        shareDialog.setShareDialogListener(new ShareDialogListener() {
            @Override
            public void onOkClick() {
                // 分享到动态
                StatusUtil.sendNewsToStatus(NewsWebViewActivity.this, titleName, url);
            }

            @Override
            public void onDismissListener() {

            }

            @Override
            public void onCancelClick() {
            }
        });

        // The listener is replaced on every call, so confirming always posts the current title and
        // address.
        shareDialog.initShareNews(titleName, url);
        shareDialog.show();
    }

    /**
     * With a message, the status composer opens with the message under recMsg instead of the news
     * dialog.
     */
    private void shareToStatus(RecMessageItem recMsg) {
        if (recMsg == null) {
            shareToStatus();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recMsg", recMsg);
            ActivityIntentTools.gotoStatusNewActThenStatus(mAct, bundle);
        }
    }

    /**
     * Builds share details from the page title and address, using a fixed icon address. SMS is
     * hidden only when the dialog is first created.
     */
    private void showShareOtherDialog() {
        if (mShareOtherDialog == null) {
            mShareOtherDialog = new ShareOtherDialog(this);
            mShareOtherDialog.setHideSMS(true);
        }

        MediaMessage m = new MediaMessage();
        m.shareIconUrl = "http://assets.example/images/app/XT-10000.png";
        m.shareTitle = titleName;
        m.shareContent = titleName;
        m.shareUrl = url;
        mShareOtherDialog.initShareDetails(m);
    }

    /**
     * With a message, the details come from the message and the group. A null conversion leaves
     * the dialog unchanged.
     */
    private void showShareOtherDialog(final RecMessageItem recMsg, Group group) {
        if (recMsg == null) {
            showShareOtherDialog();
        } else {
            if (mShareOtherDialog == null) {
                mShareOtherDialog = new ShareOtherDialog(this);
                mShareOtherDialog.setHideSMS(true);
            }

            MediaMessage m = MediaMessage.getMediaMsgFromRecMsg(recMsg, group);
            if (m != null) {
                mShareOtherDialog.initShareDetails(m);
            }
        }
    }

    /**
     * The back icon follows the title background: -1 from getTitleBgColor selects the dark icon,
     * any other value the light one. The right button opens the share menu for recMsg.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        if (getTitleBgColor() != -1) {
            mTitleBar.setLeftBtnIconAndText(com.melvenix.client.R.drawable.selector_nav_btn_back_light, getResources().getString(com.melvenix.client.R.string.close));
        } else {
            mTitleBar.setLeftBtnIconAndText(com.melvenix.client.R.drawable.selector_nav_btn_back_dark, getResources().getString(com.melvenix.client.R.string.close));
        }

        mTitleBar.setTopRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareMenuDialog(recMsg);
            }
        });
    }

    /**
     * 去除Ticket参数
     */
    private String removeTicketParam(String url) {
        // Cuts at the last ticket= and drops the separator before it. For example,
        // a.com/p?x=1&ticket=9 gives a.com/p?x=1. A match at index 0, or none, keeps the address
        // whole, and null gives an empty string.
        String result = "";
        if (url != null) {
            int index = url.lastIndexOf("ticket=");// 找到最后的ticket参数
            if (index > 0) {
                result = url.substring(0, index - 1);
            } else {
                result = url;
            }
        }

        return result;
    }

    /**
     * Finishes the page on the light_app_share broadcast unless it is already finishing.
     * Connectivity broadcasts reach onReceive but change nothing.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("light_app_share")) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }

    };

    @Override
    public void gotoApp(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        Map<String, String> param = null;
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                // ECUtils.formatUrlToParam turns the query into a map; each pair is copied onto
                // the intent as a string extra.
                param = ECUtils.formatUrlToParam(json.getString("data"));
                Iterator<String> entries = param.keySet().iterator();
                while (entries.hasNext()) {
                    String key = entries.next();
                    intent.putExtra(key, param.get(key));
                }
                // The data uri is the text before the first p?. A string without p? makes
                // substring throw StringIndexOutOfBoundsException, which is reported as a
                // parameter error.
                intent.setData(Uri.parse(json.getString("data").substring(0, json.getString("data").indexOf("p?"))));
                startActivity(intent);
            } catch (JSONException e) {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
            } catch (ActivityNotFoundException e) {
                try {
                    String url = json.getString("data");
                    String pkg = url.split("://")[0];
                    String className = url.split("://")[1].substring(0, url.split("://")[1].indexOf("?") == -1 ? url.split("://")[1].length() : url.split("://")[1].indexOf("?"));
                    // A class name without a leading dot gets one, so ui.Main becomes .ui.Main.
                    if (!className.startsWith(".")) {
                        className = "." + className;
                    }
                    ComponentName component = new ComponentName(pkg, className);
                    intent.setComponent(component);
                    startActivity(intent);
                } catch (Exception e1) {
                    // Reached when the explicit launch also fails. appName and url come from the
                    // query map parsed earlier.
                    resp.setSuccess(false);
                    resp.setError(String.format("您尚未安装%s", param.get("appName")));
                    AppInfo appInfo = new AppInfo();
                    appInfo.appName = param.get("appName");
                    appInfo.url = param.get("url");
                    Message msg = handler.obtainMessage();
                    msg.what = UNINSTALL_APP;
                    msg.obj = appInfo;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Copies the share fields into a bundle as strings, with missing ones turned into empty
     * strings by optString, and opens the person picker without waiting for a result. Nothing is
     * written to resp on success.
     */
    @Override
    public void gotoShare(final LightAppNativeRequest req, final LightAppNativeResponse resp) {

        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            // The older fields (personIds, theme, text, imageData, lightAppId) and the
            // multi-target fields (shareType through webpageUrl, plus cellContent, sharedObject
            // and callbackUrl) all go into the same bundle.
            String personIds = json.optString("personIds");
            String theme = json.optString("theme");
            String text = json.optString("text");
            String imageData = json.optString("imageData");
            String lightAppId = json.optString("lightAppId");

            // 分享多端新参数
            String shareType = json.optString("shareType");
            String appId = json.optString("appId");
            String appName = json.optString("appName");
            String title = json.optString("title");
            String content = json.optString("content");
            String thumbData = json.optString("thumbData");
            String webpageUrl = json.optString("webpageUrl");

            String cellContent = json.optString("cellContent");
            String sharedObject = json.optString("sharedObject");
            String callbackUrl = json.optString("callbackUrl");
            Bundle bundle = new Bundle();
            bundle.putString("shareType", shareType);
            bundle.putString("appId", appId);
            bundle.putString("appName", appName);
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putString("thumbData", thumbData);
            bundle.putString("webpageUrl", webpageUrl);

            bundle.putString("cellContent", cellContent);
            bundle.putString("sharedObject", sharedObject);
            bundle.putString("callbackUrl", callbackUrl);
            bundle.putString("lightAppId", lightAppId);

            bundle.putString("text", text);
            bundle.putString("imageData", imageData);
            bundle.putString("theme", theme);

            ActivityIntentTools.gotoActivityNotFinishWithBundle(NewsWebViewActivity.this, PersonContactsSelectActivity.class, bundle);
        }
    }

    /**
     * Dials only a number that is not blank. A blank or missing phone sets an error instead.
     */
    @Override
    public void phoneCall(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            String phone = json.optString("phone");
            if (!StringUtils.isStickBlank(phone)) {
                IntentUtils.dialUp(mAct, phone);
            } else {
                resp.setSuccess(false);
                resp.setError("电话号码为空");
            }
        }
    }

    /**
     * Looks the user up in the local person cache only. An id that is not cached is reported as a
     * missing user.
     */
    @Override
    public void gotoChat(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            String userId = json.optString("userId");
            if (!StringUtils.isStickBlank(userId)) {
                PersonDetail item = PersonCacheItem.getPersonDetail(userId);
                if (item != null) {
                    gotoChatActivity(item);
                } else {
                    resp.setSuccess(false);
                    resp.setError("用户不存在");
                }

            } else {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
            }
        }
    }

    /**
     * Opens a one-to-one chat with the person's id, details, name, opened state and default phone.
     */
    private void gotoChatActivity(PersonDetail item) {
        Intent intent = new Intent();
        intent.putExtra("userId", item.id);
        intent.putExtra("header", item);
        intent.putExtra("title", item.name);
        intent.putExtra("hasOpened", item.hasOpened());
        intent.putExtra("defaultPhone", item.defaultPhone);
        intent.setClass(mAct, ChatActivity.class);
        startActivity(intent);
    }

    /**
     * For a non-blank eid, starts the company switch screen and then finishes the home activity.
     */
    @Override
    public void gotoSwitchCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            String eid = json.optString("eid");
            if (!StringUtils.isStickBlank(eid)) {
                ActivityIntentTools.gotoSwitchCompanyActivity(mAct, eid);
                HomeMainFragmentActivity.finishSelf();
            } else {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
            }
        }

    }

    /**
     * Looks up openId over the network. The callback opens the profile only when the reply is OK;
     * a failed reply leaves resp untouched.
     */
    @Override
    public void personInfo(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            String oId = json.optString("openId");
            if (!StringUtils.isStickBlank(oId)) {
                GetPersonsByOidsRequest request = new GetPersonsByOidsRequest();
                request.setOId(oId);
                request.setToken(HttpRemoter.openToken);
                NetInterface.doSimpleHttpRemoter(request, new GetPersonsByOidsResponse(), new AsynCallback<Response>() {

                    @Override
                    public void callback(Response r) {
                        if (r.isOk()) {
                            GetPersonsByOidsResponse response = (GetPersonsByOidsResponse) r;
                            PersonDetail detail = response.getPersonDetail();
                            ActivityIntentTools.gotoPersonInfoActivity(NewsWebViewActivity.this, detail);
                        }
                    }
                });
            } else {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
            }
        }
    }

    /**
     * Same lookup as personInfo. An OK reply without a person sets a missing-user error on resp;
     * otherwise the chat screen opens.
     */
    @Override
    public void chat(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            String oId = json.optString("openId");
            if (!StringUtils.isStickBlank(oId)) {
                GetPersonsByOidsRequest request = new GetPersonsByOidsRequest();
                request.setOId(oId);
                request.setToken(HttpRemoter.openToken);
                NetInterface.doSimpleHttpRemoter(request, new GetPersonsByOidsResponse(), new AsynCallback<Response>() {

                    @Override
                    public void callback(Response r) {
                        if (r.isOk()) {
                            GetPersonsByOidsResponse response = (GetPersonsByOidsResponse) r;
                            PersonDetail detail = response.getPersonDetail();
                            if (detail != null) {
                                gotoChatActivity(detail);
                            } else {
                                resp.setSuccess(false);
                                resp.setError("用户不存在");
                            }
                        }
                    }
                });
            } else {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
            }
        }

    }

    /**
     * Opens the person picker under REQ_SELECTED_FROM. onActivityResult turns the people picked
     * into a persons array through toJumpSelectPerson.
     */
    @Override
    public void selectPerson(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;
            webviewClient.setAsynLoadUrl(true);
            boolean isMult = json.optBoolean("isMulti");
            String pType = json.optString("pType");
            Bundle bundle = new Bundle();
            bundle.putString("intent_is_from_type_key", "is_from_lightapp");
            bundle.putBoolean(NewsWebViewActivity.IS_MULTIPLE_CHOICE, isMult);
            bundle.putString(NewsWebViewActivity.PTYYE, pType);
            ActivityIntentTools.gotoActivityForResultWithBundle(mAct, PersonContactsSelectActivity.class, bundle, REQ_SELECTED_FROM);
        }
    }

    /**
     * Picks a gallery image under REQ_GETPHOTO. That result is cropped, and the crop result is
     * sent as Base64.
     */
    @Override
    public void fetchAvatar(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        this.req = req;
        this.resp = resp;
        webviewClient.setAsynLoadUrl(true);
        getPicFromContent();
    }

    /**
     * Chooses where to go after a join attempt. The invited single-company path is checked first.
     * Otherwise success switches to the returned company and closes this page, and failures depend
     * on errorCode.
     */
    @Override
    public void joinCompany(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        boolean joinSuc = json.optBoolean("success");// 加入企业是否成功，true成功
        String error = json.optString("error");// 加入失败时的原因
        int errorCode = json.optInt("errorCode");// 加入企业失败的错误码
        if (mUser == null) {
            // Falls back to the user that InvitedParamUtil holds; onDestroy clears that stored
            // user.
            mUser = InvitedParamUtil.get().getUserByToken();
        }
        // All four conditions must hold. The invited flag is cleared first so this branch is taken
        // only once.
        if (mUser != null && InvitedParamUtil.isOnlyOneCompany && InvitedParamUtil.get().isFromInvited() && InvitedParamUtil.inOnlyOneLoginSuccess) {
            InvitedParamUtil.get().setFromInvited(false);
            ActivityIntentTools.gotoActivity(mAct, HomeMainFragmentActivity.class);
        } else if (joinSuc) {
            String eid = json.optJSONObject("data").optString("eId");
            if (!StringUtils.isStickBlank(eid)) {
                HomeMainFragmentActivity.finishSelf();
                ActivityIntentTools.gotoSwitchCompanyActivity(this, eid);
            }
            mAct.finish();
        } else {
            // Code 2050 opens home marked as from invite. Codes 2051 and 2055 open the enterprise
            // list when no enterprises were passed and a user is known, and home otherwise. Any
            // other code does nothing.
            if (errorCode == 2050) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "invite");
                ActivityIntentTools.gotoActivityWithBundle(mAct, HomeMainFragmentActivity.class, bundle);
            } else if (errorCode == 2051 || errorCode == 2055) {

                // This page finishes before the enterprise list starts, and the list receives the
                // enterprises in progress.
                if ((enterprises == null || enterprises.isEmpty()) && mUser != null) {
                    if (TextUtils.isEmpty(error)) {

                    }
                    mAct.finish();
                    InvitedElistNoNetwork.actionElist(mAct, mUser, null, enteringprises, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "invite");
                    ActivityIntentTools.gotoActivityWithBundle(mAct, HomeMainFragmentActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Checks that params exist, then hands the call to socialShare.
     */
    @Override
    public void WeChatShare(LightAppNativeRequest req, LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            socialShare(req, resp);
        }
    }

    /**
     * Sets up the share dialog on the UI thread from shareWay and the shareContent JSON. The
     * user's pick is reported back through callBackShare, except buluo, which opens the status
     * composer instead.
     */
    public void socialShare(final LightAppNativeRequest req, final LightAppNativeResponse resp) {

        // With no request there is nothing to answer, so the call is dropped.
        if (req == null) {
            return;
        }

        final JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            // Asynchronous mode is set before the UI work, so the reply can arrive later from the
            // item listener.
            webviewClient.setAsynLoadUrl(true);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String shareWay = json.optString("shareWay");
                    int shareType = json.optInt("shareType");
                    // 分享内容处理
                    String shareContent = json.optString("shareContent");
                    byte[] imageData = null;
                    byte[] thumbData = null;
                    String byteData = "";
                    // One share dialog is created lazily and reused, so each call replaces its
                    // item listener and details.
                    if (mShareOtherDialog == null) {
                        mShareOtherDialog = new ShareOtherDialog(NewsWebViewActivity.this);
                    }
                    // An empty shareWay from the dialog is ignored. buluo uses the title and
                    // webpageUrl fields as they were last parsed.
                    mShareOtherDialog.setOnShareItemClickListener(new ShareOtherDialog.OnShareItemClickListener() {

                        @Override
                        public void onItemClicked(String shareWay) {
                            if (!TextUtils.isEmpty(shareWay)) {
                                if (shareWay.equals("buluo")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", title);
                                    bundle.putString("webpageUrl", webpageUrl);
                                    bundle.putString(FROM_WHERE, LIGHT_APP);
                                    ActivityIntentTools.gotoStatusNewActThenStatus(NewsWebViewActivity.this, bundle);
                                } else {
                                    callBackShare(shareWay, req, resp);
                                }

                            }
                        }

                    });
                    // shareWay is passed to the dialog before the content is parsed.
                    mShareOtherDialog.shareWay(shareWay);
                    MediaMessage media = new MediaMessage();
                    try {
                        JSONObject j = new JSONObject(shareContent);
                        // These assignments write the activity fields, not new locals, so the
                        // buluo branch above reads the latest values.
                        text = j.optString("text");
                        imageData = Base64.decode(j.optString("imageData"));
                        title = j.optString("title");
                        description = j.optString("description");
                        byteData = j.optString("thumbData");
                        // A bad thumbnail loses only the thumbnail. Any other failure, such as
                        // invalid shareContent or image data, goes to the outer catch and skips
                        // initShareDetails.
                        try {
                            thumbData = Base64.decode(byteData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        webpageUrl = j.optString("webpageUrl");// 网页链接
                        media.shareType = shareType;
                        // Type 1 shares text and hides QQ, type 2 shares the decoded image from a
                        // file, and type 3 shares a titled link with a thumbnail. Any other type
                        // sets only shareType.
                        switch (shareType) {
                            case 1:
                                media.shareContent = text;
                                mShareOtherDialog.setHideQQ(true);
                                break;
                            case 2:
                                media.thumbData = imageData;
                                // The file name is the MD5 of the Base64 text, so the same image
                                // always maps to the same file and a repeat share overwrites it.
                                String fileName = MD5.toMD5(j.optString("imageData"));
                                String filePath = ImageUitls.Cache.cachePathAppLogo + fileName;
                                File temp = new File(filePath);
                                FileUtils.writeByteArrayToFile(temp, imageData);
                                media.sharePhotoUrl = filePath;

                                break;
                            case 3:
                                media.shareTitle = title;
                                media.shareContent = description;
                                media.thumbData = thumbData;
                                media.shareUrl = webpageUrl;
                                break;
                            default:
                                break;
                        }
                        mShareOtherDialog.initShareDetails(media);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Replies with the chosen way; for example, moments gives {"shareType":"moments"}. If building
     * the object fails, null is passed instead.
     */
    private void callBackShare(String way, LightAppNativeRequest req, LightAppNativeResponse resp) {
        try {
            JSONObject data = new JSONObject();
            data.put("shareType", way);
            callBackByData(data, req, resp, false);
        } catch (Exception e) {
            callBackByData(null, req, resp, false);
        }
    }

    /**
     * Shares straight through SharedHelp on the calling thread. moments as shareWay targets the
     * circle, and types 1 to 3 map to text, image and rich text.
     */
    private void doWXShare(final JSONObject json) {

        // Looper.prepare throws on a thread that already has a looper, and Looper.loop blocks here
        // processing messages, so this must run on a fresh background thread.
        Looper.prepare();
        SharedHelp mSharedUtil = new SharedHelp(this);
        mSharedUtil.setActivity(this);
        String shareWay = json.optString("shareWay");
        int shareType = json.optInt("shareType");
        // 分享内容处理
        String shareContent = json.optString("shareContent");
        String text = "";
        String title = "";
        String description = "";
        String webpageUrl = "";
        byte[] imageData = null;
        byte[] thumbData = null;
        String byteData = "";
        try {
            JSONObject j = new JSONObject(shareContent);
            text = j.optString("text");
            imageData = Base64.decode(j.optString("imageData"));
            title = j.optString("title");
            description = j.optString("description");
            byteData = j.optString("thumbData");
            thumbData = Base64.decode(byteData);
            webpageUrl = j.optString("webpageUrl");// 网页链接
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any shareWay other than moments, including an empty one, shares to a single chat.
        boolean shareToCirecle = false;
        if ("moments".equals(shareWay)) {
            shareToCirecle = true;
        }

        switch (shareType) {
            case 1:
                // 分享文本
                mSharedUtil.shareText2WX(shareToCirecle, text);
                break;
            case 2:
                // 分享图片
                mSharedUtil.shareImg2WX(shareToCirecle, imageData);
                break;
            case 3:
                // 分享图文消息
                mSharedUtil.shareRichText2WX(shareToCirecle, title, description, thumbData, webpageUrl);
                break;
        }

        // The thread stays in this loop until its looper is told to quit.
        Looper.loop();
    }

    /**
     * Handles every screen this page started for a result. A failure in any branch is logged and
     * answered as cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // On any result other than OK, pending file-chooser callbacks receive null and are
            // cleared first, so the page's file input is released.
            if (resultCode != RESULT_OK) {
                if (mUploadFileCallBack != null) {
                    mUploadFileCallBack.onReceiveValue(null);
                    mUploadFileCallBack = null;
                }
                if (mUploadFileCallBack_v500 != null) {
                    mUploadFileCallBack_v500.onReceiveValue(null);
                    mUploadFileCallBack_v500 = null;
                }
                // Only the codes listed here answer the pending call as cancelled. REQ_TAKEPHOTO,
                // REQ_PHOTO_FILTER, REQ_SHAREFILE_INFO and REQ_LOCATION_FROM_BLACK send no reply
                // when cancelled.
                if (requestCode == REQ_TAKEPHOTO_NOT_CUT || requestCode == REQ_SELECTED_FROM || requestCode == REQ_SELECTED_FROM_BLACK || requestCode == REQ_DEPARTMENT_FROM || requestCode == REQ_DEPARTMENT_FROM_BLACK || requestCode == REQ_QRCODE_FROM || requestCode == REQ_GETPHOTO || requestCode == REQ_GETPHOTO_NOT_CUT || requestCode == REQ_CUTPHOTO) {
                    JSONObject jsonObject = null;
                    callBack(jsonObject);
                }
            } else {
                // From here on resultCode is RESULT_OK.
                if (requestCode == REQ_SELECTED_FROM) {
                    if (resultCode == RESULT_OK) {
                        List<PersonDetail> selectedPersons = (List<PersonDetail>) data.getSerializableExtra(GET_EXCUTOR_RESULT_KEY);
                        if (selectedPersons != null && selectedPersons.size() > 0) {
                            toJumpSelectPerson(selectedPersons);
                        } else {
                            callBack(null);
                        }
                    } else {
                        callBack(null);
                    }
                } else if (requestCode == REQ_SELECTED_FROM_BLACK) {
                    if (resultCode == RESULT_OK) {
                        List<PersonDetail> selectedPersons = (List<PersonDetail>) data.getSerializableExtra(GET_EXCUTOR_RESULT_KEY);
                        // The allow list the picker returns is appended after the people picked,
                        // each entry as an openId-only item.
                        List<String> whitelist = (List<String>) data.getSerializableExtra(EXTRA_WHITELIST_LIGHT);
                        if (selectedPersons != null && selectedPersons.size() > 0) {
                            toJumpSelectPersons(selectedPersons, whitelist);
                        } else {
                            callBack(null);
                        }
                    } else {
                        callBack(null);
                    }
                } else if (requestCode == REQ_GETPHOTO_NOT_CUT) {
                    if (resultCode == RESULT_OK) {
                        // Gallery pick without crop. A blank resolved path sends nothing.
                        final String originalUrl = Utils.getRealPathFromURI(mAct, data.getData());
                        if (com.melvenix.android.util.StringUtils.hasText(originalUrl)) {
                            // With no pending file-chooser callback, the image goes through the
                            // photo filter, which replies via REQ_PHOTO_FILTER.
                            if (mUploadFileCallBack == null && mUploadFileCallBack_v500 == null) {
                                gotoPhotoFilter(mAct, originalUrl);
                            } else {
                                // With a chooser pending, a copy recompressed at quality 80 is
                                // made in the background. The older single-uri callback is served
                                // first, the array form otherwise, and failure gives null to both.
                                mTaskId = TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<String>() {

                                    private String tempPath;

                                    @Override
                                    public void run(String data) throws AbsException {
                                        tempPath = ImageUtils.saveImageFile(false, originalUrl, false, 80);
                                    }

                                    @Override
                                    public void success(String data) {
                                        File filet = new File(tempPath);
                                        if (mUploadFileCallBack != null) {
                                            mUploadFileCallBack.onReceiveValue(Uri.fromFile(filet));
                                            mUploadFileCallBack = null;
                                        } else if (mUploadFileCallBack_v500 != null) {
                                            mUploadFileCallBack_v500.onReceiveValue(new Uri[] { Uri.fromFile(filet) });
                                            mUploadFileCallBack_v500 = null;
                                        }

                                    }

                                    @Override
                                    public void fail(String data, AbsException exception) {
                                        if (mUploadFileCallBack != null) {
                                            mUploadFileCallBack.onReceiveValue(null);
                                            mUploadFileCallBack = null;
                                        }
                                        if (mUploadFileCallBack_v500 != null) {
                                            mUploadFileCallBack_v500.onReceiveValue(null);
                                            mUploadFileCallBack_v500 = null;
                                        }
                                    }

                                });
                            }
                        }
                    } else {
                        callBack(null);
                    }
                } else if (requestCode == REQ_GETPHOTO) {
                    if (resultCode == RESULT_OK) {
                        // Makes a new target file and crops the picked image into it. The
                        // REQ_CUTPHOTO result then sends that file.
                        createFilePhoto();
                        uri = data.getData();
                        if (uri != null) {
                            Intent intent = Utils.cameraCrop(getApplicationContext(), file, uri, false);
                            startActivityForResult(intent, REQ_CUTPHOTO);
                        }
                    } else {
                        callBack(null);
                    }
                } else if (requestCode == REQ_TAKEPHOTO_NOT_CUT) {
                    if (resultCode == RESULT_OK) {
                        // Turns the shot upright first, so both the Base64 reply and the chooser
                        // get an upright image.
                        rotatePicAndSave(file);
                        if (file != null) {
                            // With no chooser pending, the quality-80 copy is made on this thread
                            // and its path goes to toJumpFetchAvatar.
                            if (mUploadFileCallBack == null && mUploadFileCallBack_v500 == null) {
                                toJumpFetchAvatar(ImageUtils.saveImageFile(false, file.getAbsolutePath(), false, 80));
                            } else {
                                mTaskId = TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<String>() {

                                    private String tempPath;

                                    @Override
                                    public void run(String data) throws AbsException {
                                        tempPath = ImageUtils.saveImageFile(false, file.getAbsolutePath(), false, 80);
                                    }

                                    @Override
                                    public void success(String data) {
                                        File filet = new File(tempPath);
                                        if (mUploadFileCallBack != null) {
                                            mUploadFileCallBack.onReceiveValue(Uri.fromFile(filet));
                                            mUploadFileCallBack = null;
                                        } else if (mUploadFileCallBack_v500 != null) {
                                            mUploadFileCallBack_v500.onReceiveValue(new Uri[] { Uri.fromFile(filet) });
                                            mUploadFileCallBack_v500 = null;
                                        }

                                    }

                                    @Override
                                    public void fail(String data, AbsException exception) {
                                        if (mUploadFileCallBack != null) {
                                            mUploadFileCallBack.onReceiveValue(null);
                                            mUploadFileCallBack = null;
                                        }
                                        if (mUploadFileCallBack_v500 != null) {
                                            mUploadFileCallBack_v500.onReceiveValue(null);
                                            mUploadFileCallBack_v500 = null;
                                        }
                                    }

                                });
                            }
                        } else {
                            callBack(null);
                        }
                    }
                } else if (requestCode == REQ_TAKEPHOTO) {
                    if (resultCode == RESULT_OK) {
                        rotatePicAndSave(file);
                        // The shot is renamed with .tmp added, createFilePhoto makes a new empty
                        // target, and the crop reads the .tmp copy and writes into the new file.
                        File filebg = new File(file.getAbsolutePath() + ".tmp");
                        file.renameTo(filebg);
                        createFilePhoto();
                        Intent intent = Utils.cameraCrop(getApplicationContext(), file, Uri.fromFile(filebg), true);
                        startActivityForResult(intent, REQ_CUTPHOTO);
                    }
                } else if (requestCode == REQ_PHOTO_FILTER) {
                    if (RESULT_OK == resultCode) {
                        // The filter returns its list under sl, and only the first entry's
                        // thumbnail path is used. An empty list sends no reply.
                        ArrayList<ImageUrl> modfyArrayList = (ArrayList<ImageUrl>) data.getSerializableExtra("sl");
                        if (modfyArrayList != null && modfyArrayList.size() > 0) {
                            String sendingFilePath = modfyArrayList.get(0).getThumbUrl();
                            File file = null;
                            if (com.melvenix.android.util.StringUtils.hasText(sendingFilePath)) {
                                file = new File(sendingFilePath);
                            }
                            if (file != null) {
                                toJumpFetchAvatar(file);
                            } else {
                                callBack(null);
                            }
                        }
                    }
                } else if (requestCode == REQ_CUTPHOTO) {
                    if (resultCode == RESULT_OK) {
                        // file is the crop target created before the crop started.
                        if (file != null) {
                            toJumpFetchAvatar(file);
                        } else {
                            callBack(null);
                        }
                    } else {
                        callBack(null);
                    }
                } else if (requestCode == REQ_QRCODE_FROM) {
                    if (resultCode == RESULT_OK) {
                        // A blank scan result sends no reply; otherwise the reply is
                        // {"qrcode_str": text}.
                        String qrcodeStr = data.getStringExtra(QRCODE_STRING_DATA);
                        if (!StringUtils.isStickBlank(qrcodeStr)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("qrcode_str", qrcodeStr);
                            callBack(jsonObject);
                        }
                    } else {
                        callBack(null);
                    }
                } else if (requestCode == REQ_DEPARTMENT_FROM) {
                    if (resultCode == RESULT_OK) {
                        // A multi-select list gives its non-blank ids, otherwise the single
                        // department_id is used. For example, ids a and b give
                        // {"orgids":["a","b"]}. With neither, no reply is sent.
                        ArrayList<OrgInfo> orgList = (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
                        String department_id = data.getStringExtra("department_id");
                        String department_name = data.getStringExtra("department_name");
                        JSONObject jsonObject = null;
                        JSONArray jsonArray = null;
                        if (orgList != null && !orgList.isEmpty()) {
                            jsonObject = new JSONObject();
                            jsonArray = new JSONArray();
                            for (OrgInfo info : orgList) {
                                if (!StringUtils.isStickBlank(info.id)) {
                                    jsonArray.put(info.id);
                                }
                            }

                        } else if (!StringUtils.isStickBlank(department_id)) {
                            jsonObject = new JSONObject();
                            jsonArray = new JSONArray();

                            jsonArray.put(department_id);
                        }
                        if (jsonArray != null && jsonObject != null) {
                            jsonObject.put("orgids", jsonArray);
                            callBack(jsonObject);
                        }
                    } else {
                        callBack(null);
                    }
                } else if (requestCode == REQ_DEPARTMENT_FROM_BLACK) {
                    if (resultCode == RESULT_OK) {
                        // Each entry here is {orgId, name}. The allow-list ids are then appended
                        // as {orgId} only, so org x named X plus allowed y gives
                        // {"persons":[{"orgId":"x","name":"X"},{"orgId":"y"}]}.
                        ArrayList<OrgInfo> orgList = (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
                        ArrayList<String> whitelist = (ArrayList<String>) data.getSerializableExtra(EXTRA_WHITELIST_LIGHT);
                        String department_id = data.getStringExtra("department_id");
                        String department_name = data.getStringExtra("department_name");
                        JSONObject jsonObject = null;
                        JSONArray jsonArray = null;
                        if (orgList != null && !orgList.isEmpty()) {
                            jsonObject = new JSONObject();
                            jsonArray = new JSONArray();
                            for (OrgInfo info : orgList) {
                                if (!StringUtils.isStickBlank(info.id)) {
                                    JSONObject jo = new JSONObject();
                                    jo.put("orgId", info.id);
                                    jo.put("name", info.name);
                                    jsonArray.put(jo);
                                }
                            }

                        } else if (!StringUtils.isStickBlank(department_id)) {
                            jsonObject = new JSONObject();
                            JSONObject jo = new JSONObject();
                            jo.put("orgId", department_id);
                            jo.put("name", department_name);
                            jsonArray = new JSONArray();
                            jsonArray.put(jo);
                        }

                        // An allow list alone still produces a reply, even with no org selected.
                        if (whitelist != null && !whitelist.isEmpty()) {
                            if (jsonArray == null) {
                                jsonArray = new JSONArray();
                            }
                            if (jsonObject == null) {
                                jsonObject = new JSONObject();
                            }
                            for (String info : whitelist) {
                                if (!StringUtils.isStickBlank(info)) {
                                    JSONObject jo = new JSONObject();
                                    jo.put("orgId", info);
                                    jsonArray.put(jo);
                                }
                            }

                        }
                        if (jsonArray != null && jsonObject != null) {
                            jsonObject.put("persons", jsonArray);
                            callBack(jsonObject);
                        }
                    } else {
                        callBack(null);
                    }
                } else if (requestCode == REQ_SHAREFILE_INFO) {
                    // Files picked in MyFileActivity become JSFileInfo JSON in a background task.
                    // Null entries and entries without fileInfo are skipped.
                    List<KdDirOrFile> resultFileList = (List<KdDirOrFile>) data.getSerializableExtra("fileList");
                    if (resultFileList != null && resultFileList.size() > 0) {
                        TaskManager instance = TaskManager.getInstance();
                        mTaskId = TaskManager.runInConcurrentTaskManager(resultFileList, new TaskManager.TaskRunnable<List<KdDirOrFile>>() {

                            JSFileInfo jsFile = null;
                            ArrayList<JSFileInfo> fileList = null;
                            JSONArray jsonArray = null;

                            @Override
                            public void run(List<KdDirOrFile> data) throws AbsException {
                                fileList = new ArrayList<JSFileInfo>(data.size());
                                for (KdDirOrFile dirFile : data) {
                                    if (dirFile != null) {
                                        KdDocInfos fileInfos = dirFile.fileInfo;
                                        if (fileInfos != null) {
                                            jsFile = JSFileInfo.construct(fileInfos);
                                            fileList.add(jsFile);
                                        }
                                    }
                                }
                                if (fileList != null) {
                                    this.jsonArray = new JSONArray();
                                    for (JSFileInfo file : fileList) {
                                        try {
                                            this.jsonArray.put(file.toJson());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void success(List<KdDirOrFile> data) {
                                // success replies {"files":[...]} unless the activity is
                                // finishing, then clears the list.
                                if (mAct == null || mAct.isFinishing()) {
                                    return;
                                }
                                if (fileList == null) {
                                    return;
                                }
                                try {
                                    if (this.jsonArray != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("files", this.jsonArray);
                                        callBack(jsonObject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (fileList != null) {
                                    fileList.clear();
                                    fileList = null;
                                }
                            }

                            // A failure clears the input list and sends no reply.
                            @Override
                            public void fail(List<KdDirOrFile> data, AbsException exception) {
                                if (data != null) {
                                    data.clear();
                                }
                            }

                        });
                    }
                } else if (requestCode == REQ_LOCATION_FROM_BLACK) {
                    if (data != null) {
                        // The detailed address falls back to the feature name. Latitude and
                        // longitude default to -1 when absent.
                        String featureName = data.getStringExtra("address");
                        String detail_address = data.getStringExtra("address_detail");
                        if (Utils.isEmptyString(detail_address)) {
                            detail_address = featureName;
                        }
                        double mLat = data.getDoubleExtra("mLat", -1);
                        double mLon = data.getDoubleExtra("mLon", -1);

                        if (resp != null && req != null) {
                            // No address, or a coordinate of exactly 0, is reported as cancelled.
                            // Otherwise the reply is type 1 with the address and coordinates, and
                            // -1 defaults pass this check.
                            if (detail_address == null || mLat == 0 || mLon == 0) {
                                resp.setSuccess(false);
                                resp.setError("用户取消操作");
                            } else {
                                resp.setType(1);
                                resp.setDetailAddress(detail_address);
                                resp.setLatitude(mLat);
                                resp.setLongitude(mLon);
                            }
                            webviewClient.AsynloadResult(req, resp, true);
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Exceptions from any branch above end here and are answered as cancelled.
            LogUtil.e(TAG, "onActivityResult:" + e.getMessage());
            callBack(null);
        }
    }

    /**
     * Builds {"persons":[{personId, openId, personName, avatarUrl}]} and skips people with a blank
     * id. The reply is sent even when every person was skipped and the array is empty.
     */
    private void toJumpSelectPerson(List<PersonDetail> selectedPersons) {
        JSONArray arr = new JSONArray();
        JSONObject data;
        try {
            for (PersonDetail personDetail : selectedPersons) {
                String personId = personDetail.id;
                String oid = personDetail.oid;
                String personName = personDetail.name;
                String avatarUrl = personDetail.photoUrl;
                if (!StringUtils.isStickBlank(personId)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("personId", personId);
                    jsonObject.put("openId", oid);
                    jsonObject.put("personName", personName);
                    jsonObject.put("avatarUrl", avatarUrl);
                    arr.put(jsonObject);
                }
            }
            data = new JSONObject();
            data.put("persons", arr);
            if (data != null) {
                callBack(data);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "toJumpSelectPerson:" + e.getMessage());
        }

    }

    /**
     * Like toJumpSelectPerson but the name key is name, and allowed ids are appended as {openId}
     * only. An empty result is answered as cancelled.
     */
    private void toJumpSelectPersons(List<PersonDetail> selectedPersons, List<String> whitelist) {
        JSONArray arr = new JSONArray();
        JSONObject data;
        try {
            for (PersonDetail personDetail : selectedPersons) {
                String personId = personDetail.id;
                String oid = personDetail.oid;
                String personName = personDetail.name;
                String avatarUrl = personDetail.photoUrl;
                if (!StringUtils.isStickBlank(personId)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("openId", oid);
                    jsonObject.put("personId", personId);
                    jsonObject.put("name", personName);
                    jsonObject.put("avatarUrl", avatarUrl);
                    arr.put(jsonObject);
                }
            }
            // Blank allow-list entries are skipped.
            if (whitelist != null && !whitelist.isEmpty()) {
                for (String info : whitelist) {
                    if (!StringUtils.isStickBlank(info)) {
                        JSONObject jo = new JSONObject();
                        jo.put("openId", info);
                        arr.put(jo);
                    }
                }

            }
            // For example, one picked person plus two allowed ids gives an array of three entries.
            if (arr != null && arr.length() > 0) {
                data = new JSONObject();
                data.put("persons", arr);
                if (data != null) {
                    callBack(data);
                }
            } else {
                callBack(null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "toJumpSelectPerson:" + e.getMessage());
        }

    }

    /**
     * Decodes the file and replies {"fileExt":"jpg","fileData": Base64 bytes} from a new thread,
     * so callBack runs off the main thread. Failures are only logged.
     */
    private void toJumpFetchAvatar(final File file) {
        Thread mThread = new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    Bitmap imgBitmap = ImageUtils.getBitmapByOptions(file.getAbsolutePath(), null);
                    byte[] imageByte = ImageUitls.bitmap2bytes(imgBitmap);
                    String imageBase64 = Base64.encode(imageByte);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fileExt", "jpg");
                    jsonObject.put("fileData", imageBase64);
                    if (jsonObject != null) {
                        callBack(jsonObject);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "toJumpFetchAvatar:" + e.getMessage());
                }
            }

        };
        mThread.start();
    }

    /**
     * Same as the File version, starting from a path.
     */
    private void toJumpFetchAvatar(final String path) {
        Thread mThread = new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    Bitmap imgBitmap = ImageUtils.getBitmapByOptions(path, null);
                    byte[] imageByte = ImageUitls.bitmap2bytes(imgBitmap);
                    String imageBase64 = Base64.encode(imageByte);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fileExt", "jpg");
                    jsonObject.put("fileData", imageBase64);
                    if (jsonObject != null) {
                        callBack(jsonObject);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "toJumpFetchAvatar:" + e.getMessage());
                }
            }

        };
        mThread.start();
    }

    /**
     * Shows the take-or-pick chooser with req_type 1, so neither source adds a crop step.
     */
    @Override
    public void selectPicFile(ValueCallback<?> uploadFile) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                gotoSetPic(1);
            }
        });
    }

    /**
     * Single reply point for the stored pair. An object is sent as data; null is sent as failure
     * with the cancellation text. If either stored value is null, nothing is sent.
     */
    private void callBack(JSONObject jsonObject) {
        if (resp != null && req != null) {
            if (jsonObject != null) {
                resp.setData(jsonObject);
            } else {
                resp.setSuccess(false);
                resp.setError("用户取消操作");
            }

            webviewClient.AsynloadResult(req, resp, true);
        }
    }

    /**
     * Gallery pick under REQ_GETPHOTO. A null intent from Utils starts nothing and sends no reply.
     */
    private void getPicFromContent() {
        Intent intent = Utils.getPicFromSDCard(mAct);
        if (intent != null) {
            startActivityForResult(intent, REQ_GETPHOTO);
        }
    }

    /**
     * Finishes the page with the usual slide-back transition.
     */
    @Override
    public void closeWebView(LightAppNativeRequest req, LightAppNativeResponse resp) {
        finish();
    }

    /**
     * Maps name to a native screen: signin, createChat, invite or createvoicemeeting. An unknown
     * name does nothing and sets no error.
     */
    @Override
    public void localFunction(LightAppNativeRequest req, LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            String optName = json.optString("name");
            JSONObject param = json.optJSONObject("param");
            // A finishing activity returns before the name is checked, so a blank name then gets
            // no error either.
            if (mAct == null || mAct.isFinishing()) {
                return;
            }
            if (!StringUtils.isStickBlank(optName)) {
                if (optName.equals("signin")) {
                    Intent intent = new Intent(mAct, MobileCheckInActivity.class);
                    mAct.startActivity(intent);
                } else if (optName.equals("createChat")) {
                    ActivityIntentTools.gotoPersonSearchActivity(mAct);
                } else if (optName.equals("invite")) {
                    ActivityIntentTools.gotoActivityNotFinish(mAct, InvitesColleaguesActivity.class);
                } else if ("createvoicemeeting".equals(optName)) {
                    // createvoicemeeting reads isShowExt from param, defaulting to false.
                    boolean isShowExt = param.optBoolean("isShowExt", false);
                    TrackUtil.traceEvent(mAct, "app_new_voicemeeting");
                    ActivityIntentTools.gotoCreateVoiceMeetingActivity(mAct, isShowExt, true);
                }
            } else {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
            }
        }
    }

    /**
     * Sends a usage record built from the params and the current user, with the user's id as the
     * phone and the device id and model. The reply is ignored and the stored call is not answered.
     */
    @Override
    public void managerCountQuery(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;

            String appId = json.optString("appId");
            String appName = json.optString("appName");
            String appFlag = json.optString("appFlag");
            String cardName = json.optString("cardName");
            String cardId = json.optString("cardId");

            AppLightRequest applightRequest = new AppLightRequest();
            applightRequest.setEid(Me.get().open_eid);
            applightRequest.setFAppid(appId);
            applightRequest.setUsername(Me.get().name);
            applightRequest.setPhone(Me.get().id);
            applightRequest.setEidname("示例集团");
            applightRequest.setAppclassify(appFlag);
            applightRequest.setHomePage("homePage");
            applightRequest.setDisplayAppName(appName);
            applightRequest.setDeviceId(ShellContextParamsModule.getInstance().getDeviceID());
            applightRequest.setCardName(cardName);
            applightRequest.setCardId(cardId);
            applightRequest.setDeviceType(AndroidUtils.System.getDeviceModel());

            // The callback is empty, so the result of the request is not checked.
            NetInterface.doSimpleHttpRemoter(applightRequest, new AppLightResponse(), new AsynCallback<Response>() {
                @Override
                public void callback(Response r) {

                }
            });
        }

    }

    /**
     * Opens an installed app screen by appId through AppOperationsUtil.
     */
    @Override
    public void openLocalApp(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;
            String appId = json.optString("appId");
            AppOperationsUtil.gotoAppActivity(appId, mAct);
        }
    }

    /**
     * Shows the public account pId through a PortalModel with app type 5.
     */
    @Override
    public void openPublicAccount(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;
            String pId = json.optString("pId");

            PortalModel portalModel = new PortalModel();
            portalModel.setPid(pId);
            portalModel.setAppType(5);
            AppOperationsUtil.showAlter(mAct, portalModel);
        }
    }

    /**
     * Opens the given address through AppOperationsUtil; the local url hides the field of the same
     * name.
     */
    @Override
    public void openNewWebView(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;
            String url = json.optString("url");
            AppOperationsUtil.gotoLocalAppActivity(url, mAct);
        }
    }

    /**
     * Opens the file list for a result. REQ_SHAREFILE_INFO in onActivityResult turns the files
     * picked into JSON.
     */
    @Override
    public void selectFile(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        this.req = req;
        this.resp = resp;
        webviewClient.setAsynLoadUrl(true);
        Intent intentFile = new Intent(mAct, MyFileActivity.class);
        intentFile.putExtra("titleName", "选择文件");
        startActivityForResult(intentFile, REQ_SHAREFILE_INFO);

    }

    /**
     * Parses a file description from the params and opens the preview. A description that fails to
     * parse is reported as a parameter error.
     */
    @Override
    public void showFile(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            JSFileInfo jsFile = JSFileInfo.constructFromJson(json);
            if (jsFile != null) {
                Intent previewActivity = new Intent(mAct, FilePreviewActivity.class);
                previewActivity.putExtra("previewfile", jsFile.toKdDocInfo());
                startActivity(previewActivity);
            } else {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
            }
        }

    }

    /**
     * needResult 1 waits for the scanned text under REQ_QRCODE_FROM and replies {"qrcode_str":
     * text}. Any other value, including a missing one, just opens the scanner.
     */
    @Override
    public void scanQRCode(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            int needResult = json.optInt("needResult");
            if (needResult == 1) {
                this.req = req;
                this.resp = resp;
                webviewClient.setAsynLoadUrl(true);
                Bundle bundle = new Bundle();
                bundle.putString("intent_is_from_type_key", "is_from_lightapp");
                ActivityIntentTools.gotoActivityForResultWithBundle(mAct, QrCodeCameraPreviewActivity.class, bundle, REQ_QRCODE_FROM);
            } else {
                ActivityIntentTools.gotoActivityNotFinish(mAct, QrCodeCameraPreviewActivity.class);
            }
        }
    }

    /**
     * Same as scanQRCode, using the newer scanner screen.
     */
    @Override
    public void newscanQRCode(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            int needResult = json.optInt("needResult");
            if (needResult == 1) {
                this.req = req;
                this.resp = resp;
                webviewClient.setAsynLoadUrl(true);
                Bundle bundle = new Bundle();
                bundle.putString("intent_is_from_type_key", "is_from_lightapp");
                ActivityIntentTools.gotoActivityForResultWithBundle(mAct, NewQrCodeCameraPreviewActivity.class, bundle, REQ_QRCODE_FROM);
            } else {
                ActivityIntentTools.gotoActivityNotFinish(mAct, NewQrCodeCameraPreviewActivity.class);
            }
        }
    }

    /**
     * Opens the settings screen on the personal_label_drawer section.
     */
    @Override
    public void goToPersonView(LightAppNativeRequest req, LightAppNativeResponse resp) {
        ActivityIntentTools.gotoSettingFragmentActivity((Activity) mAct, "personal_label_drawer");
    }

    /**
     * Opens search with a limit of 3, using a fade transition.
     */
    @Override
    public void openSearchView(LightAppNativeRequest req, LightAppNativeResponse resp) {
        TrackUtil.traceEvent(mAct, "session_search");
        Intent intent = new Intent();
        intent.setClass(mAct, SearchCommonActivity.class);
        intent.putExtra("BUNDLE_SEARCH_LIMITCOUNT", 3);
        startActivity(intent);
        mAct.overridePendingTransition(com.melvenix.lib.R.anim.fade_in, com.melvenix.lib.R.anim.fade_out);
    }

    /**
     * Reads cached messages of a public account and replies at once on resp, not through callBack.
     */
    @Override
    public void getPublicMessage(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;
            String pId = json.optString("pId");
            String count = json.optString("count");

            // The cache id is XT-, the pId, a hyphen and the user id; for example, pId p1 and user
            // u9 give XT-p1-u9.
            String msgid = "XT-" + pId + "-" + Me.get().id;
            if (!StringUtils.isStickBlank(msgid)) {

                List<RecMessageItem> list = MsgCacheItem.loadMsgFromCache(msgid, count, "0");
                JSONObject records = new JSONObject();
                JSONArray aa = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    try {
                        JSONObject js = new JSONObject();
                        js.put("MsgId", list.get(i).msgId);
                        js.put("SendTime", list.get(i).sendTime);
                        js.put("Content", list.get(i).content);
                        aa.put(js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                try {
                    records.put("records", aa);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (records != null) {
                    resp.setData(records);
                }
            } else {
                resp.setSuccess(false);
                resp.setError("解析参数异常");
            }
        }
    }

    /**
     * Clears the static pid kept by NewMsgFragment.
     */
    @Override
    public void cleanPidcache(LightAppNativeRequest req, LightAppNativeResponse resp) {
        NewMsgFragment.PIDpid = null;
    }

    /**
     * Opens the department picker under REQ_DEPARTMENT_FROM with the multi-select flag.
     */
    @Override
    public void selectOrg(LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;
            webviewClient.setAsynLoadUrl(true);
            boolean isMult = json.optBoolean("isMulti");
            Bundle bundle = new Bundle();
            bundle.putBoolean(NewsWebViewActivity.IS_MULTIPLE_CHOICE, isMult);
            ActivityIntentTools.gotoActivityForResultWithBundle(mAct, DepartmentSelectActivity.class, bundle, REQ_DEPARTMENT_FROM);
        }
    }

    /**
     * Forwards the non-blank blocked and allowed department ids. An empty list is left out of the
     * bundle, so the picker sees no list at all.
     */
    @Override
    public void selectDepts(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;
            webviewClient.setAsynLoadUrl(true);
            boolean isMult = json.optBoolean("isMulti");
            JSONArray ja = null;
            ArrayList<String> blacklist = null;
            ArrayList<String> whitelist = null;
            ja = json.optJSONArray("blacklist");
            if (ja != null) {
                blacklist = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    String value = ja.optString(i);
                    if (!StringUtils.isStickBlank(value)) {
                        blacklist.add(value);
                    }
                }
            }
            ja = json.optJSONArray("whitelist");
            if (ja != null) {
                whitelist = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    String value = ja.optString(i);
                    if (!StringUtils.isStickBlank(value)) {
                        whitelist.add(value);
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(NewsWebViewActivity.IS_MULTIPLE_CHOICE, isMult);
            if (blacklist != null && !blacklist.isEmpty()) {
                bundle.putStringArrayList(EXTRA_BLACKLIST_LIGHT, blacklist);
            }
            if (whitelist != null && !whitelist.isEmpty()) {
                bundle.putStringArrayList(EXTRA_WHITELIST_LIGHT, whitelist);
            }
            ActivityIntentTools.gotoActivityForResultWithBundle(mAct, DepartmentSelectActivity.class, bundle, REQ_DEPARTMENT_FROM_BLACK);
        }
    }

    /**
     * Opens the person picker with blocked ids, preselected ids and phone numbers. Each list drops
     * blank entries and is left out of the bundle when empty.
     */
    @Override
    public void selectPersons(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        JSONObject json = req.getParams();
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
        } else {
            this.req = req;
            this.resp = resp;
            webviewClient.setAsynLoadUrl(true);
            boolean isMult = json.optBoolean("isMulti");
            String pType = json.optString("pType");
            JSONArray ja = null;
            ArrayList<String> blacklist = null;
            ArrayList<String> whitelist = null;
            ArrayList<String> mobiles = null;
            ja = json.optJSONArray("blacklist");
            if (ja != null) {
                blacklist = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    String value = ja.optString(i);
                    if (!StringUtils.isStickBlank(value)) {
                        blacklist.add(value);
                    }
                }
            }
            // selected takes priority over whitelist as the source of preselected ids.
            if (json.optJSONArray("selected") != null) {
                ja = json.optJSONArray("selected");
            } else {
                ja = json.optJSONArray("whitelist");
            }

            // Phone numbers are read only when no preselected ids were given.
            if ((ja == null || ja.length() == 0) && json.optJSONArray("mobiles") != null) {
                JSONArray mobilesArray = json.optJSONArray("mobiles");
                if (mobilesArray != null && mobilesArray.length() > 0) {
                    mobiles = new ArrayList<String>();
                    for (int i = 0; i < mobilesArray.length(); i++) {
                        if (!StringUtils.isBlank(mobilesArray.optString(i))) {
                            mobiles.add(mobilesArray.optString(i));
                        }
                    }
                }
            }
            if (ja != null) {
                whitelist = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    String value = ja.optString(i);
                    if (!StringUtils.isStickBlank(value)) {
                        whitelist.add(value);
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("intent_is_from_type_key", "is_from_lightapp");
            bundle.putBoolean(NewsWebViewActivity.IS_MULTIPLE_CHOICE, isMult);
            bundle.putString(NewsWebViewActivity.PTYYE, pType);
            if (blacklist != null && !blacklist.isEmpty()) {
                bundle.putStringArrayList(EXTRA_BLACKLIST_LIGHT, blacklist);
            }
            if (whitelist != null && !whitelist.isEmpty()) {
                bundle.putStringArrayList(EXTRA_WHITELIST_LIGHT, whitelist);
            }
            if (mobiles != null && !mobiles.isEmpty()) {
                bundle.putStringArrayList(EXTRA_MOBILES_LIGHT, mobiles);
            }
            ActivityIntentTools.gotoActivityForResultWithBundle(mAct, PersonContactsSelectActivity.class, bundle, REQ_SELECTED_FROM_BLACK);
        }

    }

    /**
     * Stores the call and shows the take-or-pick chooser without a crop step.
     */
    @Override
    public void selectPic(LightAppNativeRequest req, LightAppNativeResponse resp) {
        this.req = req;
        this.resp = resp;
        webviewClient.setAsynLoadUrl(true);
        handler.post(new Runnable() {

            @Override
            public void run() {
                gotoSetPic(1);
            }
        });
    }

    /**
     * Opens the location picker. REQ_LOCATION_FROM_BLACK in onActivityResult sends the address and
     * coordinates.
     */
    @Override
    public void getCurrentPosition(LightAppNativeRequest req, LightAppNativeResponse resp) {
        this.req = req;
        this.resp = resp;
        webviewClient.setAsynLoadUrl(true);
        Bundle bundle = new Bundle();
        bundle.putString("come_from", "MOBILE_SIGN");
        ActivityIntentTools.gotoActivityForResultWithBundle(mAct, SelectLocationActivity2.class, bundle, REQ_LOCATION_FROM_BLACK);

    }

    /**
     * No action is taken; getLocation below likewise does nothing.
     */
    @Override
    public void selectLocation(LightAppNativeRequest req, LightAppNativeResponse resp) {

    }

    @Override
    public void getLocation(LightAppNativeRequest req, LightAppNativeResponse resp) {
    }

    /**
     * Stores the call and starts a location fix through han.
     */
    @Override
    public void getCurrentLatLon(LightAppNativeRequest req, LightAppNativeResponse resp) {
        this.req = req;
        this.resp = resp;
        webviewClient.setAsynLoadUrl(true);
        initLocation();
    }

    /**
     * Posts to han, so the location request starts from han's thread.
     */
    private void initLocation() {
        han.sendEmptyMessage(1);
    }

    /**
     * Each message starts a new location request with a new callback on the manager from
     * LocationManagerFactory.
     */
    Handler han = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            LocationManager locationManager = LocationManagerFactory.getBaiduLocationManager(getApplicationContext());
            locationManager.setLocationCallback(new LocationCallback() {

                @Override
                public void locationSuccess(KDLocation location) {
                    if (resp != null && req != null) {
                        // A coordinate of exactly 0 is reported as cancelled. Otherwise the reply
                        // is type 2 with latitude and longitude.
                        if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                            resp.setSuccess(false);
                            resp.setError("用户取消操作");
                        } else {
                            resp.setType(2);
                            resp.setLatitude(location.getLatitude());
                            resp.setLongitude(location.getLongitude());

                        }
                        webviewClient.AsynloadResult(req, resp, true);
                    }

                }

                @Override
                public void locationFail(int errorCode, String errorMessage) {
                    // In org.json, put with a null value removes the key, so the reply is just
                    // {"success":false}. Since callBack gets an object, it is sent as data, not as
                    // a cancellation.
                    JSONObject locationjson = new JSONObject();
                    try {
                        locationjson.put("latitude", null);
                        locationjson.put("longtitude", null);
                        locationjson.put("success", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callBack(locationjson);
                }
            });
            locationManager.startLocation();

        };
    };

    /**
     * Row 0 takes a photo and row 1 picks from the gallery. req_type 1 selects the no-crop codes
     * for both.
     */
    private void gotoSetPic(final int req_type) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mAct);
        // Cancelling gives null to any pending file-chooser callback and sends no bridge reply.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

                if (mUploadFileCallBack != null) {
                    mUploadFileCallBack.onReceiveValue(null);
                    mUploadFileCallBack = null;
                }
                if (mUploadFileCallBack_v500 != null) {
                    mUploadFileCallBack_v500.onReceiveValue(null);
                    mUploadFileCallBack_v500 = null;
                }
            }
        });
        String[] menu = getResources().getStringArray(com.melvenix.client.R.array.picture_action_menu);
        android.app.AlertDialog dialog = builder.setTitle(com.melvenix.client.R.string.select_picture_action).setItems(menu, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        int anInt = req_type == 1 ? REQ_TAKEPHOTO_NOT_CUT : REQ_TAKEPHOTO;
                        getPicFromCapture(anInt);
                        break;
                    case 1:
                        int req = req_type == 1 ? REQ_GETPHOTO_NOT_CUT : REQ_GETPHOTO;
                        getPicFromContent(req);
                        break;
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * The file must exist before the camera starts, because the result branches read the field
     * file.
     */
    private void getPicFromCapture(int req_type) {
        createFilePhoto();
        Utils.openCameraCapture(this, req_type, file);
    }

    /**
     * Gallery pick with the given request code. A null intent starts nothing.
     */
    private void getPicFromContent(int req_type) {
        Intent intent = Utils.getPicFromSDCard(mAct);
        if (intent != null) {
            startActivityForResult(intent, req_type);
        }
    }

    /**
     * Passes one ImageUrl whose original and thumbnail are the same path, with its stored
     * rotation. The result returns under REQ_PHOTO_FILTER.
     */
    private void gotoPhotoFilter(Activity activity, String originalUrl) {
        ArrayList<ImageUrl> originalPhotos = new ArrayList<ImageUrl>();
        int rotateDegree = ImageUtils.readPictureDegree(originalUrl);
        ImageUrl imageUrl = new ImageUrl(originalUrl);
        imageUrl.setThumbUrl(originalUrl);
        imageUrl.setRotateDegree(rotateDegree);
        originalPhotos.add(imageUrl);

        Intent intent = new Intent();
        intent.setClass(mAct, PhotoFilterActivity.class);
        intent.putExtra("sl", originalPhotos);
        activity.startActivityForResult(intent, REQ_PHOTO_FILTER);
    }

    /**
     * Deletes any file with the new name and creates it empty. A failed create is logged, and file
     * still points at the path.
     */
    public void createFilePhoto() {
        file = new File(com.melvenix.android.util.FileUtils.IMAGE_PATH, Utils.getPhotoFileName());
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
            LogUtil.e(TAG, "createFilePhoto:" + e.getMessage());
        }
    }

    /**
     * Rewrites the file upright as JPEG at quality 100, then records rotation 0, so a second call
     * finds 0 and does nothing.
     */
    private void rotatePicAndSave(File file) {
        if (file != null) {
            String imagePath = file.getAbsolutePath();
            int degree = ImageUtils.readPictureDegree(imagePath);
            // For example, 90 or 270 triggers the rewrite, while 0 or 360 leaves the file as is.
            if (degree % 360 != 0) {
                Bitmap mBitmap = ImageUtils.getSuitableBigBitmap(mAct, imagePath);
                mBitmap = ImageUtils.rotate(degree, mBitmap);
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    if (mBitmap != null) {
                        if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                            ImageUtils.savePictureDegree(imagePath, 0);
                        }
                    }
                    outputStream.flush();
                    outputStream.close();
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                if (mBitmap != null) {
                    mBitmap.recycle();
                }
            }
        }
    }

    @Override
    public void quitCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
    }

    @Override
    public void gotoMyFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
    }

    /**
     * Runs on the task thread. A null decode result clears isQR, and any other result sets it.
     */
    private boolean decodeImage(String path) {

        result = DecodeImage.handleQRCodeFormBitmap(getBitmap(path));

        if (result == null) {
            isQR = false;
        } else {
            isQR = true;
        }
        return isQR;
    }

    /**
     * Fetches the image with GET and a 5-second connect timeout. Any status other than 200, or any
     * exception, gives null. The connection is disconnected in every case.
     */
    public Bitmap getBitmap(String path) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            // 将url装换成HttpURLConnection
            conn = (HttpURLConnection) url.openConnection();
            // 超时时间
            conn.setConnectTimeout(5000);
            // 设置请求方式
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                // A decoded bitmap is also written to code.jpg on external storage before it is
                // returned.
                saveMyBitmap(bitmap, "code");
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Writes a JPEG at quality 100 to external storage as bitName.jpg, so code gives code.jpg. The
     * field file is pointed at that path as well.
     */
    public void saveMyBitmap(Bitmap mBitmap, String bitName) {
        file = new File(Environment.getExternalStorageDirectory() + "/" + bitName + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter on each long press. The save row exists only when sharing is allowed, so row
     * positions depend on isCanShare.
     */
    private void initAdapter() {
        adapter = new ArrayAdapter<String>(this, com.melvenix.client.R.layout.item_dialog);
        if (isCanShare) {
            adapter.add(AndroidUtils.s(com.melvenix.client.R.string.webview_save_image));
        }
    }

    /**
     * With saving allowed, positions 0, 1 and 2 mean save, follow the QR result and close. Without
     * it, 0 follows the QR result and 1 closes.
     */
    private void showDialog() {
        initAdapter();
        mCustomDialog = new CustomDialog(this) {
            @Override
            public void initViews() {
                ListView mListView = (ListView) findViewById(com.melvenix.client.R.id.lv_dialog);

                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (isCanShare) {
                            switch (position) {
                                case 0:
                                    downloadImage(imageUrl);
                                    closeDialog();
                                    break;
                                case 1:
                                    goIntent();
                                    closeDialog();
                                    break;
                                case 2:
                                    closeDialog();
                                    break;
                            }
                        } else {
                            switch (position) {
                                case 0:
                                    goIntent();
                                    closeDialog();
                                    break;
                                case 1:
                                    closeDialog();
                                    break;
                            }
                        }

                    }
                });
            }

        };
        // Without saving, the dialog appears only when handler message 20 shows it after a
        // successful decode.
        if (isCanShare) {
            mCustomDialog.show();
        }
    }

    /**
     * Uses the latest decode result; only the QR row calls this, and that row is added only after
     * a successful decode.
     */
    public void goIntent() {
        handleDecode(result.toString());
    }

    public void handleDecode(String resultString) {
        String isFromType = null;
        if (!StringUtils.isBlank(resultString)) {
            if (resultString.startsWith("http://") && resultString.contains("pubacc")) {

                // 识别该二维码为公共号二维码
                final String ticket = resultString.substring(resultString.lastIndexOf("ticket=") + 7, resultString.length());
                if (!StringUtils.isBlank(ticket)) {

                    // The server call runs on a new thread. On success the account opens from the
                    // UI thread; otherwise the server's msg is shown when it is not blank.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            String result = sendScanResultToServer(ticket);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean success = jsonObject.optBoolean("success");
                                if (success) {
                                    final String pubaccId = jsonObject.optString("pid");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppOperationsUtil.getPublicById(NewsWebViewActivity.this, pubaccId, 3, null);
                                        }
                                    });
                                } else {
                                    if (!StringUtils.isBlank(jsonObject.optString("msg"))) {
                                        com.dornemex.eas.eclite.ui.utils.T.showShort(NewsWebViewActivity.this, jsonObject.optString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            } else if (resultString.startsWith("http://") || resultString.startsWith("https://") || resultString.startsWith("www.")) {

                // yzjfuntion=lightapp with a lightappid opens that light app and finishes this
                // page. Without an id, the address opens in a new page.
                String yzjfuntion = Uri.parse(resultString).getQueryParameter("yzjfuntion");
                if (!StringUtils.isStickBlank(yzjfuntion) && "lightapp".equals(yzjfuntion)) {
                    String appId = Uri.parse(resultString).getQueryParameter("lightappid");
                    if (!StringUtils.isStickBlank(appId)) {
                        LightAppJump.gotoLightAppWithAppId(this,appId,resultString);

                        // This page finishes after handing over to the light app.
                        finish();
                    } else {
                        gotoNewsWebActivity(resultString);
                    }
                } else if (!StringUtils.isStickBlank(isFromType) && "is_from_lightapp".equals(isFromType)) {
                    gotoForResultWebActivity(resultString);
                } else {
                    gotoNewsWebActivity(resultString);
                }
            } else {
                if (!StringUtils.isStickBlank(isFromType) && "is_from_lightapp".equals(isFromType)) {
                    gotoForResultWebActivity(resultString);
                } else {
                    showOtherTypeDialog(resultString);
                }

            }

        }
    }

    /**
     * Opens another instance of this activity on the scanned address.
     */
    private void gotoNewsWebActivity(String resultString) {
        Intent intent = new Intent(NewsWebViewActivity.this, NewsWebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEWURL, resultString);
        startActivity(intent);
    }

    /**
     * Returns the scanned text to the caller under QRCODE_STRING_DATA and finishes.
     */
    private void gotoForResultWebActivity(String resultString) {
        Intent intent = new Intent();
        intent.putExtra(QRCODE_STRING_DATA, resultString);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the raw text. Confirm, copy and cancel each reset the scanner, and copy first puts the
     * text on the clipboard.
     */
    private void showOtherTypeDialog(final String resultString) {

        Dialog dialog = DialogFactory.showMyDialogNormal(this, "扫描到以下内容", resultString, "确定", new MyDialogBase.onBtnClickListener() {

            @Override
            public void onBtnClick(View view) {
                resetScan();
            }
        }, "复制", new MyDialogBase.onBtnClickListener() {

            @Override
            public void onBtnClick(View view) {
                ActivityUtils.copyText(NewsWebViewActivity.this, resultString);
                resetScan();
            }
        }, true, true);
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resetScan();
                }
            });
        }
    }

    /**
     * Restarts scanning on the shared CameraManager when one exists, unless the text came from a
     * local image.
     */
    private void resetScan() {
        if (!isFromScanLocalImage) {
            if (CameraManager.get() != null) {
                CameraManager.get().resetScan();
            }
        }
    }

    /** 扫一扫后台解析二维码 */
    private String sendScanResultToServer(String ticket) {

        // Posts the ticket, form-encoded, to the open endpoint's /pubacc/pubqrcode and returns the
        // body joined without line breaks. A blank ticket gives null, and other failures give an
        // empty string.
        String result = "";
        InputStream is = null;
        if (StringUtils.isBlank(ticket)) {
            return null;
        }

        HttpClient httpClient = HttpRemoter.getEMPServerRemoter().getHttpClient();
        try {
            URI uri = new URI(ShellContextParamsModule.getInstance().getOpenEndPoint() + "/pubacc/pubqrcode");
            HttpPost httpPost = new HttpPost(uri);

            List<NameValuePair> valuePairs = new LinkedList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("ticket", ticket));

            httpPost.setEntity(new UrlEncodedFormEntity(valuePairs, "UTF_8"));
            HttpResponse response = httpClient.execute(httpPost);
            // On a non-200 status the stream stays null, the reader fails inside the inner try,
            // and the result stays empty.
            if (response.getStatusLine().getStatusCode() == 200) {
                is = response.getEntity().getContent();
            }

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the title-bar popup. Taps on the popup button and on page-defined items are answered
     * with their callback ids; built-in items act locally.
     */
    @Override
    public void createPop(final LightAppNativeRequest req, final LightAppNativeResponse resp) {

        final JSONObject json = req.getParams();
        // Asynchronous mode is set before validation, so even the missing-params error goes out
        // through callBackByData.
        getWebViewClient().setAsynLoadUrl(true);
        if (json == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
            callBackByData(null, req, resp, true);
            return;
        }

        final String popTitle = json.optString("popTitle");
        final String popTitleCallBackId = json.optString("popTitleCallBackId");
        // All title-bar work runs on the UI thread, and nothing happens unless the popup button is
        // a TextView.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (getTitleBar().getPopUpBtn() instanceof TextView) {
                    List<StatusPopWindowItem> items = new ArrayList<StatusPopWindowItem>();
                    if (json.optJSONArray("items") != null) {
                        for (int i = 0; i < json.optJSONArray("items").length(); i++) {
                            JSONObject jsonObject = json.optJSONArray("items").optJSONObject(i);
                            if (jsonObject != null) {
                                String imageData = jsonObject.optString("image");
                                String callBackId = jsonObject.optString("callBackId");
                                String s = !StringUtils.isBlank(jsonObject.optString("text")) ? jsonObject.optString("text") : "";
                                StatusPopWindowItem item = new StatusPopWindowItem();
                                item.callBackId = callBackId;
                                // Text longer than 6 characters is cut and gets ...; for example,
                                // an 8-character text shows its first 6 followed by the ellipsis.
                                if (s.length() > POPUPTITLEITEMTITLEMAXNUM) {
                                    s = s.substring(0, POPUPTITLEITEMTITLEMAXNUM) + "...";
                                }
                                item.mTitle = s;
                                if (!StringUtils.isBlank(imageData)) {
                                    item.mDrawable = new BitmapDrawable(AndroidUtils.Image.bytes2bitmap(Base64.decode(imageData)));
                                }
                                item.type = 0;
                                items.add(item);
                            }
                        }

                    }
                    // Built-in entries map the names refresh, share and openWithBrowser to their
                    // display strings.
                    JSONArray menuArray = json.optJSONArray("menuList");
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("refresh", getResources().getString(com.melvenix.client.R.string.webview_refresh));

                    map.put("share", getResources().getString(com.melvenix.client.R.string.webview_share));

                    map.put("openWithBrowser", getResources().getString(com.melvenix.client.R.string.webview_open_browser));

                    if (menuArray != null && menuArray.length() > 0) {
                        // Only the first three menuList positions are read, so an unknown name
                        // still uses up a slot. A repeated name is skipped because its key was
                        // removed.
                        for (int i = 0; i < menuArray.length() && i < 3; i++) {
                            String title = map.get(menuArray.optString(i));
                            if (!StringUtils.isStickBlank(title)) {
                                map.remove(menuArray.optString(i));
                                StatusPopWindowItem item = new StatusPopWindowItem();
                                item.mTitle = title;
                                item.type = 1;
                                items.add(item);
                            }
                        }
                    }
                    // Page items come first, so built-in entries are the ones dropped when the
                    // total exceeds 7.
                    if (!items.isEmpty() && items.size() > POPUPTITLEITEMSMAXNUM) {
                        items = items.subList(0, POPUPTITLEITEMSMAXNUM);
                    }
                    // When StringUtils.checkChinese accepts popTitle, the button shows text
                    // instead of an icon: 4 characters and ..., so a 6-character title shows its
                    // first 4 and the ellipsis.
                    if (StringUtils.checkChinese(popTitle)) {
                        String s = "";
                        if (popTitle.length() > 4) {
                            s = popTitle.substring(0, 4) + "...";
                        } else {
                            s = popTitle;
                        }
                        ((TextView) getTitleBar().getPopUpBtn()).setCompoundDrawables(null, null, null, null);
                        ((TextView) getTitleBar().getPopUpBtn()).setBackgroundResource(0);
                        ((TextView) getTitleBar().getPopUpBtn()).setText(s);
                        getTitleBar().setPopUpBtnStatus(View.VISIBLE);
                    } else {
                        // Otherwise the white more icon is used only when a title background color
                        // is set.
                        if (getTitleBgColor() != -1) {
                            getTitleBar().setPopUpBtnIcon(com.melvenix.client.R.drawable.selector_nav_white_btn_more);
                        }
                    }
                    getTitleBar().setPopUpBtnStatus(View.VISIBLE);
                    getTitleBar().setRightBtnStatus(View.INVISIBLE);

                    // The listener is replaced on every createPop call, so only the latest
                    // popTitleCallBackId is sent.
                    getTitleBar().setTopPopClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("callBackId", popTitleCallBackId);
                                // The window opens only when it has rows, but the callback id is
                                // sent either way.
                                if (getTitleBar().getPopUpWindow().getListView().getAdapter().getCount() > 0) {
                                    getTitleBar().getPopUpWindow().showwindow(getTitleBar().getPopUpBtn());
                                }
                                callBackByData(jsonObject, req, resp, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBackByData(null, req, resp, false);
                            }

                        }
                    });
                    // With no items the window is cleared, so a later tap sends the id but opens
                    // nothing.
                    if (!items.isEmpty()) {
                        getTitleBar().getPopUpWindow().setItem(NewsWebViewActivity.this, items, new StatusPopUpWindow.StatusPopUpWindowItemClickListener<StatusPopWindowItem>() {
                            @Override
                            public void onitemclick(StatusPopWindowItem item) {
                                try {
                                    getTitleBar().getPopUpWindow().dismiss();
                                    JSONObject jsonObject = new JSONObject();
                                    // Type 0 items reply with their own callBackId. Type 1 items
                                    // are matched by their display title and act locally without
                                    // any reply.
                                    if (item.type == 0) {
                                        jsonObject.put("callBackId", item.callBackId);
                                        callBackByData(jsonObject, req, resp, false);
                                    } else {
                                        if (getResources().getString(com.melvenix.client.R.string.webview_refresh).equals(item.mTitle)) {
                                            getWebview().reload();
                                            return;
                                        }
                                        if (getResources().getString(com.melvenix.client.R.string.webview_share).equals(item.mTitle)) {
                                            showShareOtherDialog(recMsg, group);
                                            return;
                                        }
                                        if (getResources().getString(com.melvenix.client.R.string.webview_open_browser).equals(item.mTitle)) {
                                            openBrowser();
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    callBackByData(null, req, resp, false);
                                }
                            }
                        });
                    } else {
                        getTitleBar().getPopUpWindow().clearItem();
                    }

                }
            }
        });

    }

    /**
     * Hides the popup and its button on the UI thread.
     */
    @Override
    public void closePop(LightAppNativeRequest req, LightAppNativeResponse resp) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getTitleBar().getPopUpWindow().dismiss();
                getTitleBar().setPopUpBtnStatus(View.GONE);
            }
        });
    }

    @Override
    public void getPersonDepartment(LightAppNativeRequest req, LightAppNativeResponse resp) {
    }

    /**
     * Asks the server for the admin open ids of the current network. A finishing activity drops
     * the reply; a failed request, blank ids or an exception each send an error.
     */
    @Override
    public void getAdminOpenId(final LightAppNativeRequest req, final LightAppNativeResponse resp) {

        GetAdminOpenIdRequest getAdminOpenIdRequest = new GetAdminOpenIdRequest();
        getAdminOpenIdRequest.eid = UserPrefs.getNetworkId();
        getWebViewClient().setAsynLoadUrl(true);
        NetInterface.doSimpleHttpRemoter(getAdminOpenIdRequest, new GetAdminOpenIdResponse(), new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {
                try {
                    // Stops here once the page is closing, so no reply reaches a destroyed page.
                    if (ActivityUtils.isActivityFinishing(NewsWebViewActivity.this)) {
                        return;
                    }
                    if (!r.isOk()) {
                        resp.setSuccess(false);
                        resp.setError("获取数据失败");
                        callBackByData(null, req, resp, true);
                    } else {
                        GetAdminOpenIdResponse response = (GetAdminOpenIdResponse) r;
                        if (StringUtils.isStickBlank(response.adminOpenIds)) {
                            resp.setSuccess(false);
                            resp.setError("未能获取管理员信息");
                            callBackByData(null, req, resp, true);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("adminOpenIds", response.adminOpenIds);
                            callBackByData(jsonObject, req, resp, false);
                        }
                    }
                } catch (Exception e) {
                    resp.setSuccess(false);
                    resp.setError("解析参数异常");
                    callBackByData(null, req, resp, true);
                }

            }
        });

    }

    /**
     * Shows or hides the title bar on the UI thread. Without params the bar is shown, but params
     * lacking isShow count as false and hide it.
     */
    @Override
    public void setWebViewTitleBar(final LightAppNativeRequest req, final LightAppNativeResponse resp) {

        final JSONObject json = req.getParams();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Showing also restores the system status background, and hiding clears it before
                // the bar goes.
                boolean isShow = true;
                if (json != null) {
                    isShow = json.optBoolean("isShow");
                }
                if (isShow) {
                    getTitleBar().setVisibility(View.VISIBLE);
                    initSystemStatusBg();
                } else {
                    getTitleBar().clearSystemStatusBg(NewsWebViewActivity.this);
                    getTitleBar().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Stores the page's back request. isBackDefined is set only for a non-null request, and the
     * left button becomes close, which finishes the page.
     */
    @Override
    public void defback(LightAppNativeRequest req, LightAppNativeResponse resp) {
        backReq = req;
        backResp = resp;
        if (req != null) {
            isBackDefined = true;
        }
        getWebViewClient().setAsynLoadUrl(true);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTitleBar().setLeftBtnText(com.melvenix.client.R.string.close);
                getTitleBar().setTopLeftClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });

    }

    @Override
    public void setDepartmentHeader(LightAppNativeRequest req, LightAppNativeResponse resp) {

    }

    /**
     * Keys in the previewImage params: the list of image addresses and the address to open first.
     */
    private final static String KDJSAPI_JSON_IMAGES = "urls";
    private final static String KDJSAPI_JSON_IMAGE_CURRENT = "current";

    /**
     * Checks, in order: params present, urls key present, urls a non-empty array, current present.
     * Each failure replies with error code -1 and stops there.
     */
    @Override
    public void previewImage(final LightAppNativeRequest req, final LightAppNativeResponse resp) {

        getWebViewClient().setAsynLoadUrl(true);
        JSONObject jsonObject = req.getParams();
        if (jsonObject == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
        } else if (!jsonObject.has(KDJSAPI_JSON_IMAGES)) {
            resp.setSuccess(false);
            resp.setError("解析参数异常,没有图片urls");
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
        } else {
            JSONArray jsonArray = jsonObject.optJSONArray(KDJSAPI_JSON_IMAGES);
            // A urls value that is not an array also gives null here and counts as a format error.
            if (jsonArray == null || (jsonArray != null && jsonArray.length() == 0)) {
                resp.setSuccess(false);
                resp.setError("解析参数异常,图片urls格式错误");
                resp.setErrorCode(-1);
                callBackByData(null, req, resp, true);
            } else {
                // current must be present; a missing value ends in the current-empty error below.
                String currentPath = jsonObject.optString(KDJSAPI_JSON_IMAGE_CURRENT, null);
                if (currentPath != null) {
                    ArrayList<Picture> list = new ArrayList<Picture>(1);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!TextUtils.isEmpty(jsonArray.optString(i))) {
                            String path = jsonArray.optString(i);
                            Picture image = new Picture();
                            image.bmiddle_pic = path;
                            // Extensions jpg and png are tagged image/jpg, gif is tagged
                            // image/gif, and any other is tagged with an empty type.
                            String suffix = com.melvenix.android.util.FileUtils.getExtensionName(path);
                            if (suffix.equals("jpg") || suffix.equals("png")) {
                                image.contentType = "image/jpg";
                            } else if (suffix.equals("gif")) {
                                image.contentType = "image/gif";
                            } else {
                                image.contentType = "";
                            }
                            list.add(image);
                        }
                    }

                    // The start position is the first entry equal to current, or 0 when none
                    // matches. Empty urls are already skipped, so [a, "", b] with current b opens
                    // at 1.
                    int position = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (currentPath.equals(list.get(i).bmiddle_pic)) {
                            position = i;
                            break;
                        }
                    }

                    // showMoreOperation defaults to false and showIndex to true.
                    boolean showMoreOperation = jsonObject.optBoolean("showMoreOperation", false);
                    boolean showIndex = jsonObject.optBoolean("showIndex", true);

                    Bundle bundle = new Bundle();
                    bundle.putInt("click_positon", position);
                    bundle.putSerializable("pictures", list);
                    bundle.putBoolean("extra_buttons", showMoreOperation);
                    bundle.putBoolean("extra_index", (showIndex));
                    ActivityIntentTools.gotoActivityNotFinishWithBundle(this, MultiImagesFrameActivity.class, bundle);
                } else {
                    resp.setSuccess(false);
                    resp.setError("解析参数异常,current为空");
                    resp.setErrorCode(-1);
                    callBackByData(null, req, resp, true);
                }
            }
        }
    }

    // 获取本地消息记录
    @Override
    public void getMessageByMsgId(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // Each validation failure replies at once with error code -1 through callBackByData.
        JSONObject jsonObject = req.getParams();
        if (jsonObject == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
        } else if (!jsonObject.has("msgId")) {
            resp.setSuccess(false);
            resp.setError("解析参数异常,缺少参数msgId!");
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
        } else {
            // Replies with the Gson JSON of the cached message. An exception while loading or
            // converting is only printed, and no reply is sent.
            try {
                String msgId = jsonObject.optString("msgId");
                RecMessageItem recMessageItem = MsgCacheItem.loadMsg(msgId);
                String jsonStr = new Gson().toJson(recMessageItem);
                callBackByData(new JSONObject(jsonStr), req, resp, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}

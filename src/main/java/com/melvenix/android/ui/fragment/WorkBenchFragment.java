/*
 * Hosts the home workbench page in a WebView and serves native requests from that page. Methods
 * taking an H5NativeRequest and H5NativeResponse read parameters from req.getParams(). Synchronous
 * ones answer through resp or just open a screen. Asynchronous ones store req and resp in fields,
 * call webviewClient.setAsynLoadUrl(true) and start an activity or task; onActivityResult, a
 * worker or a location callback then builds JSON and passes it to callBack, which answers through
 * webviewClient.AsynloadResult. The page URL comes from WebAppManager through
 * mLoadWebViewListener. A broadcast receiver, registered in onViewCreated and unregistered in
 * onDestroyView, pushes stored settings into the page through javascript: URLs.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.preview.NewQrCodeCameraPreviewActivity;
import com.google.zxing.preview.QrCodeCameraPreviewActivity;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.HybridAppDBEntity;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.JSFileInfo;
import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.location.KDLocation;
import com.melvenix.android.location.LocationCallback;
import com.melvenix.android.location.LocationManager;
import com.melvenix.android.location.LocationManagerFactory;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.MobileCheckInActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.android.ui.activity.SearchCommonActivity;
import com.melvenix.android.ui.activity.SelectLocationActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.ChatActivityPaddingUtil;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.commons.IntentUtils;
import com.dornemex.eas.eclite.message.openserver.GetPersonsByOidsRequest;
import com.dornemex.eas.eclite.message.openserver.GetPersonsByOidsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.Base64;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.AppLightRequest;
import com.dornemex.emp.net.message.mcloud.AppLightResponse;
import com.dornemex.emp.net.message.mcloud.DeriveUserPublicIdRequest;
import com.dornemex.emp.net.message.mcloud.DeriveUserPublicIdResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5NativeRequest;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5NativeResponse;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5WebViewChromeClient;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5WebViewClient;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.manager.WebAppManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkBenchFragment extends KDBaseFragment {
	
	private static final int DELAY_UPDATE_WORK_BENCH = 3600000;
	private static final int MSG_UPDATE_WORK_BENCH = 1;
	/**
	 * Created in onViewCreated and destroyed in onDestroyView; the receiver, mLoadWebViewListener
	 * and getPublicMessage all call loadUrl on it, so they must only run between those two calls.
	 */
	protected WebView webview;
	protected H5WebViewClient webviewClient;
	/**
	 * Pending file-chooser callback in its single-Uri form. When it or the array form is non-null,
	 * gallery and camera results go to it instead of to callBack; every path hands it either a Uri
	 * or null and then clears it, so it is answered at most once.
	 */
	protected ValueCallback<Uri> mUploadFileCallBack;
	/**
	 * Array form of the file-chooser callback, handled the same way as mUploadFileCallBack; where
	 * both are set, success paths prefer the single-Uri one.
	 */
	protected ValueCallback<Uri[]> mUploadFileCallBack_v500;
	private RelativeLayout bottom_operation_layout;
	private Toast mToast;
	/**
	 * Group id most recently derived in getPublicMessage; reused there when a later derivation
	 * returns no group id.
	 */
	String mesgid;
	/**
	 * Public-account id from the last getPublicMessage call; the receiver passes it to the page's
	 * getPublicMsg function.
	 */
	String pidpid;
	String countt;
    private List<String> historyUrls = new ArrayList<String>();
    private boolean isUserClicked = false;
    private String mEngineType = null;

    private View view;
    private HomeMainFragmentActivity mHomeMainActivity;
    public static final int POPUPTITLEMAXNUM = 4;
    public static final int POPUPTITLEITEMTITLEMAXNUM = 6;
    public static final int POPUPTITLEITEMSMAXNUM = 7;
    TitleBar mTitleBar;

    
    /**
     * Sets up the host's title bar each time the fragment is shown: left button visible, right and
     * pop-up buttons hidden, and a fixed title at size 18.
     */
    @Override
    public void onShowInParentActivity(Activity parent){
    	super.onShowInParentActivity(parent);
    	
    	super.onShowInParentActivity(parent);
        TrackUtil.traceEvent(parent,"bottombar_msg");
        // The cast means any host other than HomeMainFragmentActivity throws ClassCastException
        // here; the reference is kept for goToPersonView.
        HomeMainFragmentActivity activity = (HomeMainFragmentActivity) parent;
        mTitleBar = activity.getTitleBar();
        mHomeMainActivity = activity;
        mTitleBar.setLeftBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnStatus(View.GONE);
        mTitleBar.setPopUpBtnStatus(View.GONE);
        mTitleBar.setTopTitle("首页");
        mTitleBar.setTitleSize(18);
        mTitleBar.setIconDownListStatus(View.GONE);
        mTitleBar.setBeijingBtnIcon(R.drawable.message_img_head_press);

        mTitleBar.setavTopTitleStatus(View.VISIBLE);
        mTitleBar.setTopTitleStatus(View.VISIBLE);
        mTitleBar.onFinishTemporaryDetach();
    	
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; all WebView setup waits for onViewCreated, when the view tree exists.
        view = inflater.inflate(R.layout.fag_xtshell_workbench_detail, container, false);
        return view;
    }

    /**
     * Registers the receiver, configures the WebView, and only then calls WebAppManager.setup, so
     * the listener finds webview and webviewClient already set when it loads the first URL.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The connectivity action and the first custom action are registered but match no branch
        // in myBroadcastReceiver.onReceive, so they are received and ignored.
        IntentFilter intentFilter = new IntentFilter();
     	intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION); 
     	intentFilter.addAction("com.dornemex.workbench"); 
     	intentFilter.addAction("com.dornemex.workbench_userico"); 
     	intentFilter.addAction("com.dornemex.workbench_pId");
     	intentFilter.addAction("android.intent.PID");
     	intentFilter.addAction("android.intent.category.NAME");
     	// Registered on mActivity, so onDestroyView must unregister it on that same activity.
     	mActivity.registerReceiver(myBroadcastReceiver , intentFilter);
     	
		webview =(WebView)view.findViewById(R.id.app_detaill_wv);
		// The cache is cleared every time the view is recreated, so the page is fetched again
		// rather than served from an earlier session.
		webview.clearCache(true);
		
		// Built through the public factory method, so subclasses can supply another client; the
		// client gets this fragment and can call back into it.
		webviewClient = getWebViewClient();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(webviewClient);
		webview.setWebChromeClient(getWebViewChromeClient());

		// The agent string is the app prefix, the OS release, brand and model, then the WebView's
		// own default string, e.g. "Qing/0.9.1;Android 10;<brand>;<model>;<default agent>".
		String USER_AGENT = "Qing/" + "0.9.1";
		USER_AGENT += ";Android " + Build.VERSION.RELEASE + ";"
				+ Build.BRAND + ";" + Build.MODEL + ";"
				+ webview.getSettings().getUserAgentString();
		webview.getSettings().setUserAgentString(USER_AGENT);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// API 11 and later: hides the on-screen zoom buttons while pinch zoom stays enabled by
		// setBuiltInZoomControls above.
		if (Build.VERSION.SDK_INT > 10) {
			webview.getSettings().setDisplayZoomControls(false);
		}
		// 视频播放
		if (Build.VERSION.SDK_INT > 16) {
			// API 17 and later: lets page media start without a user tap.
			webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}


		WebSettings settings = webview.getSettings();

		// 设置字体大小
		settings.setMinimumFontSize(8);
		// Minimum sizes of 8 stop the page from shrinking text below that, with 16 as the normal
		// default and 13 for fixed-width text.
		settings.setMinimumLogicalFontSize(8);
		settings.setDefaultFontSize(16);
		settings.setDefaultFixedFontSize(13);

		// 开启 DOM storage API 功能
		settings.setDomStorageEnabled(true);

		// 启用 H5 应用缓存
		settings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，10M

		// getDir creates an app-private "lightapp" directory if needed; its "cache" and "database"
		// subpaths hold the app cache and geolocation database.
		String appCacheDir = getActivity().getApplicationContext().getDir("lightapp", Context.MODE_PRIVATE).getPath();
		String cacheDirPath = appCacheDir + File.separator + "cache";
		settings.setAppCachePath(cacheDirPath);

		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);

		String dbPath = appCacheDir + File.separator + "database";
		settings.setGeolocationDatabasePath(dbPath);
		settings.setGeolocationEnabled(true);


		// Hands the listener to WebAppManager; onAvailable later loads the workbench entity's
		// first URL.
		WebAppManager.getInstance().setup(mLoadWebViewListener, true);
    }
    /**
     * The first resume is skipped because onViewCreated's setup already triggers a load; every
     * later resume asks WebAppManager to refresh from the network after 5000 ms.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!fristLoading) {

            // The Handler binds to the thread running onResume, the main thread, so setupFromNet
            // and the resulting loadUrl run there.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    WebAppManager.getInstance().setupFromNet(mLoadWebViewListener);
                }
            }, 5000);
        }
        // Cleared after the check, so only the first resume is skipped.
        fristLoading = false;
    }
	private void handleBusiness(){
		webview.loadUrl(url);
	}
	/**
	 * Passing this lets the client reach the public request methods of this fragment.
	 */
	public H5WebViewClient getWebViewClient() {
		return new H5WebViewClient(this);
	}

	public H5WebViewChromeClient getWebViewChromeClient() {
		return new H5WebViewChromeClient();
	}
	public WebView getWebview() {
		return webview;
	}
	
	/**
	 * The receiver is unregistered before the WebView is destroyed, so no broadcast can call
	 * loadUrl on a destroyed view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mActivity.unregisterReceiver(myBroadcastReceiver);
		webview.destroy();
	}
    /**
     * Steps back in the WebView history when there is one; returns false whether or not it
     * navigated.
     */
    public boolean back() {
            if (getWebview().canGoBack()) {
                    getWebview().goBack();
            }
    		return false;
    }
    
	/**
	 * Finishes the whole host activity, not just this fragment.
	 */
	public void closeWebView(H5NativeRequest req, H5NativeResponse resp) {
		getActivity().finish();
	}
	
	/**
	 * Runs one of three native actions chosen by params.name: "signin" opens check-in,
	 * "createChat" opens person search, "invite" opens colleague invitation. Any other non-blank
	 * name does nothing and leaves resp untouched. A blank name, or missing params, sets an error
	 * on resp.
	 */
	public void localFunction(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			String optName = json.optString("name");
			// Returns without touching resp when there is no live activity to start screens from.
			if (mActivity == null || mActivity.isFinishing())
				return;
			if (!StringUtils.isStickBlank(optName)) {
				if (optName.equals("signin")) {
					Intent intent = new Intent(mActivity, MobileCheckInActivity.class);
					mActivity.startActivity(intent);
				} else if (optName.equals("createChat")) {
					ActivityIntentTools.gotoPersonSearchActivity(mActivity);
				} else if(optName.equals("invite")) {//邀请同事
					ActivityIntentTools.gotoActivityNotFinish(mActivity, InvitesColleaguesActivity.class);
				}
			}else{
				resp.setSuccess(false);
				resp.setError("解析参数异常");
			}
		}
	}

	/**
	 * Asynchronous: stores req and resp, then opens the file picker with REQ_SHAREFILE_INFO;
	 * onActivityResult turns the chosen files into a "files" array for callBack.
	 */
	public void selectFile(H5NativeRequest req, H5NativeResponse resp) {
		this.req = req;
		this.resp = resp;
		webviewClient.setAsynLoadUrl(true);
		Intent intentFile = new Intent(mActivity, MyFileActivity.class);
		intentFile.putExtra("titleName", "选择文件");
		startActivityForResult(intentFile, REQ_SHAREFILE_INFO);
	}
	
	/**
	 * 预览文件
	 */
	public void showFile(H5NativeRequest req, H5NativeResponse resp) {
		// Synchronous: builds a JSFileInfo from the params and opens the preview screen; params
		// that fail to parse give an error on resp.
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			JSFileInfo jsFile = JSFileInfo.constructFromJson(json);
			if (jsFile != null) {
				Intent previewActivity = new Intent(mActivity, FilePreviewActivity.class);
				previewActivity.putExtra("previewfile", jsFile.toKdDocInfo());
				startActivity(previewActivity);
			} else {
				resp.setSuccess(false);
				resp.setError("解析参数异常");
			}
		}		
	}

	/**
	 * Only needResult == 1 waits for the scan: the request is stored and REQ_QRCODE_FROM returns
	 * {"qrcode_str": text}. optInt gives 0 for a missing key, so without it the scanner opens on
	 * its own and resp is not used.
	 */
	public void scanQRCode(H5NativeRequest req, H5NativeResponse resp) {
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
				ActivityIntentTools.gotoActivityForResultWithBundle(mActivity, QrCodeCameraPreviewActivity.class, bundle,REQ_QRCODE_FROM);
			}else{
				ActivityIntentTools.gotoActivityNotFinish(mActivity, QrCodeCameraPreviewActivity.class);
			}
		}
	}
	/**
	 * Same flow as scanQRCode, with the newer scanner activity under the same REQ_QRCODE_FROM
	 * code.
	 */
	public void newscanQRCode(H5NativeRequest req, H5NativeResponse resp) {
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
				ActivityIntentTools.gotoActivityForResultWithBundle(mActivity, NewQrCodeCameraPreviewActivity.class, bundle,REQ_QRCODE_FROM);
			}else{
				ActivityIntentTools.gotoActivityNotFinish(mActivity, NewQrCodeCameraPreviewActivity.class);
			}
		}
	}
	/**
	 * Asynchronous department picker; isMulti (false when absent) picks single or multiple choice,
	 * and REQ_DEPARTMENT_FROM returns {"orgids": [ids]}.
	 */
	public void selectOrg(H5NativeRequest req, H5NativeResponse resp) {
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
			bundle.putBoolean("is_multiple_choice", isMult);
			ActivityIntentTools.gotoActivityForResultWithBundle(mActivity, DepartmentSelectActivity.class, bundle,REQ_DEPARTMENT_FROM);
		}
	}
	/**
	 * Like selectOrg, but also forwards the page's blacklist and whitelist and answers under
	 * REQ_DEPARTMENT_FROM_BLACK with id and name objects.
	 */
	public void selectDepts(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			this.req = req;
			this.resp = resp;
			webviewClient.setAsynLoadUrl(true);
			boolean isMult = json.optBoolean("isMulti");
			JSONArray ja = json.optJSONArray("blacklist");
			ArrayList<String> blacklist = null;
			ArrayList<String> whitelist = null;
			if(ja != null){
				blacklist = new ArrayList<String>();
				// Entries that StringUtils.isStickBlank rejects are dropped, e.g. ["d1", "", "d2"]
				// becomes [d1, d2].
				for(int i=0; i<ja.length(); i++){
					String value = ja.optString(i);
					if(!StringUtils.isStickBlank(value)){
						blacklist.add(value);
					}
				}
			}
			
			ja = json.optJSONArray("whitelist");
			if(ja != null){
				whitelist = new ArrayList<String>();
				for(int i=0; i<ja.length(); i++){
					String value = ja.optString(i);
					if(!StringUtils.isStickBlank(value)){
						whitelist.add(value);
					}
				}
			}
			
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_multiple_choice", isMult);
			// An empty or absent list is left out of the bundle, so the picker sees no extra
			// rather than an empty one.
			if(blacklist!= null && !blacklist.isEmpty()){
				bundle.putStringArrayList(EXTRA_BLACKLIST_LIGHT,blacklist);
			}
			if(whitelist!= null && !whitelist.isEmpty()){
				bundle.putStringArrayList(EXTRA_WHITELIST_LIGHT,whitelist);
			}
			ActivityIntentTools.gotoActivityForResultWithBundle(mActivity, DepartmentSelectActivity.class, bundle,REQ_DEPARTMENT_FROM_BLACK);
		}
	}
	
	/**
	 * Asynchronous person picker with the same blacklist and whitelist handling as selectDepts;
	 * REQ_SELECTED_FROM_BLACK makes onActivityResult call toJumpSelectPersons.
	 */
	public void selectPersons(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			this.req = req;
			this.resp = resp;
			webviewClient.setAsynLoadUrl(true);
			boolean isMult = json.optBoolean("isMulti");
			JSONArray ja = json.optJSONArray("blacklist");
			ArrayList<String> blacklist = null;
			ArrayList<String> whitelist = null;
			if(ja != null){
				blacklist = new ArrayList<String>();
				for(int i=0; i<ja.length(); i++){
					String value = ja.optString(i);
					if(!StringUtils.isStickBlank(value)){
						blacklist.add(value);
					}
				}
			}
			
			ja = json.optJSONArray("whitelist");
			if(ja != null){
				whitelist = new ArrayList<String>();
				for(int i=0; i<ja.length(); i++){
					String value = ja.optString(i);
					if(!StringUtils.isStickBlank(value)){
						whitelist.add(value);
					}
				}
			}
			
			Bundle bundle = new Bundle();
			bundle.putString("intent_is_from_type_key", "is_from_lightapp");
			bundle.putBoolean("is_multiple_choice", isMult);
			if(blacklist!= null && !blacklist.isEmpty()){
				bundle.putStringArrayList(EXTRA_BLACKLIST_LIGHT,blacklist);
			}
			if(whitelist!= null && !whitelist.isEmpty()){
				bundle.putStringArrayList(EXTRA_WHITELIST_LIGHT,whitelist);
			}
			
			ActivityIntentTools.gotoActivityForResultWithBundle(mActivity, PersonContactsSelectActivity.class, bundle,REQ_SELECTED_FROM_BLACK);

		}
	}
	
	/**
	 * Asynchronous; the choice dialog is posted through handler so it is built on the thread that
	 * created the fragment, whatever thread delivered the request.
	 */
	public void selectPic(H5NativeRequest req, H5NativeResponse resp) {
		this.req = req;
		this.resp = resp;
		webviewClient.setAsynLoadUrl(true);
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				gotoSetPic(REQ_GET_PIC);
			}
		});
	}
	/**
	 * Offers camera or gallery. REQ_GET_PIC selects the codes that skip cropping; any other value
	 * selects the cropping codes. REQ_GET_PIC itself is never used as a request code, only
	 * compared here.
	 */
	private void gotoSetPic(final int req_type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        // Cancelling the dialog answers only the file-chooser callbacks with null; callBack is not
        // called here.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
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
        String[] menu = new String[]{"拍照", "选择照片"};
        builder.setTitle("请你选择要进行的操作").setItems(menu, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    // Item 0 is the camera and item 1 the gallery, following the order of the menu
                    // array.
                    getPicFromCapture(req_type == REQ_GET_PIC ? REQ_TAKEPHOTO_NOT_CUT : REQ_TAKEPHOTO);
                    break;
                case 1:
                    getPicFromContent(req_type == REQ_GET_PIC ? REQ_GETPHOTO_NOT_CUT : REQ_GETPHOTO);
                break;
                }
            }
        });
        builder.create().show();
    }

    //拍照
    private void getPicFromCapture(int req_type) {
    	createFilePhoto();
        Utils.openCameraCapture(mActivity, req_type, file);
    }

    /**
     * 从相册中取图片
     */
    private void getPicFromContent(int req_type) {
        Intent intent = Utils.getPicFromSDCard(mActivity);

        if(intent != null){
        	startActivityForResult(intent, req_type);
        }      
    }
    /**
     * Asynchronous location picker; REQ_LOCATION_FROM_BLACK returns detailAddress, latitude and
     * longitude.
     */
    public void getCurrentPosition(H5NativeRequest req, H5NativeResponse resp){
    	this.req = req;
		this.resp = resp;
		webviewClient.setAsynLoadUrl(true);
    	Bundle bundle = new Bundle();
        bundle.putString("come_from", "MOBILE_SIGN");
    	ActivityIntentTools.gotoActivityForResultWithBundle(mActivity, SelectLocationActivity.class, bundle, REQ_LOCATION_FROM_BLACK);
    }
    
    public void appBack(H5NativeRequest req, H5NativeResponse resp) {
		getActivity().finish();
	}
    
    /**
     * Intentionally empty handler for this request.
     */
    public void defback(H5NativeRequest req, H5NativeResponse resp) {
	}
    
    /**
     * Asynchronous; the message only triggers han, whose handleMessage ignores what and starts a
     * location request that answers through callBack.
     */
    public void getCurrentLatLon(H5NativeRequest req, H5NativeResponse resp){
		this.req = req;
		this.resp = resp;
		webviewClient.setAsynLoadUrl(true);
    	han.sendEmptyMessage(0x01);
    }
    /**
     * Opens a URL in a new web screen. The literal "10189" is routed to
     * AppOperationsUtil.gotoLocalAppActivity instead. req and resp are stored, but the client is
     * not switched to asynchronous mode and no later result uses them.
     */
    public void openNewWebView(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			this.req = req;
			this.resp = resp;
			String url = json.optString("url");
			if("10189".equalsIgnoreCase(url)){
				AppOperationsUtil.gotoLocalAppActivity(url,mActivity);
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("webviewUrl", url);
			bundle.putString("backName", "返回");
			bundle.putString("titleName", "");
			bundle.putSerializable("RecMessageItem", null);
			bundle.putSerializable("Group", null);
			bundle.putString("fromHomePage", "fromHomePage");
			
			// The hybrid app entity is forwarded only when the URL contains its base server path,
			// so pages outside that app open without it.
			if(thisDBEntity != null && url.contains(thisDBEntity.getBaseServerPath())){
				bundle.putSerializable("HybridAppDBEntity", thisDBEntity);
			}else{
				bundle.putSerializable("HybridAppDBEntity", null);
			}
			
			intent.putExtras(bundle);
			intent.setClass(mActivity, NewsWebViewActivity.class);
			mActivity.startActivity(intent);
		}
	}
    
    /**
     * Answers the stored request: non-null JSON becomes the response data; null becomes a failure
     * with a user-cancelled message. Nothing happens unless both req and resp are set. They are
     * not reset here, and callers may run on worker threads such as the one in toJumpFetchAvatar.
     */
    private void callBack(JSONObject jsonObject){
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
	 * Every non-OK result, whatever its request code, first fails both file-chooser callbacks and
	 * then sends callBack(null). OK results are dispatched by request code, and each branch builds
	 * JSON for the page or starts the next step.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any exception, such as a bad cast, a JSON error or a null data intent, ends in
		// callBack(null), so the page gets a cancellation instead of the app crashing.
		try {
			if (resultCode != Activity.RESULT_OK ){	
				if (mUploadFileCallBack != null) {
					mUploadFileCallBack.onReceiveValue(null);
					mUploadFileCallBack = null;
				}
				if (mUploadFileCallBack_v500 != null) {
					mUploadFileCallBack_v500.onReceiveValue(null);
					mUploadFileCallBack_v500 = null;
				}
				callBack(null);
			}else if (requestCode == REQ_SELECTED_FROM) {
						if(resultCode == Activity.RESULT_OK ){
							List<PersonDetail> selectedPersonsFrom = (List<PersonDetail>)data.getSerializableExtra(GET_EXCUTOR_RESULT_KEY);
							if(selectedPersonsFrom != null && selectedPersonsFrom.size()>0){
								toJumpSelectPerson(selectedPersonsFrom);
								selectedPersonsFrom = null;
							}else{
								callBack(null);
							}
						}else{
							callBack(null);
							return;
						}
			} else if (requestCode == REQ_SELECTED_FROM_BLACK) {
				if(resultCode == Activity.RESULT_OK ){
					List<PersonDetail> selectedPersonsFrom = (List<PersonDetail>)data.getSerializableExtra(GET_EXCUTOR_RESULT_KEY);
					List<String> whiteList = (List<String>)data.getSerializableExtra(EXTRA_WHITELIST_LIGHT);
					if(selectedPersonsFrom != null && selectedPersonsFrom.size()>0){
						toJumpSelectPersons(selectedPersonsFrom,whiteList);
					}else{
						callBack(null);
					}
				}else{
					callBack(null);
					return;
				}
			} else if (requestCode == REQ_GETPHOTO_NOT_CUT) {

				if(resultCode == Activity.RESULT_OK ){
					final String originalUrl = Utils.getRealPathFromURI(mActivity, data.getData());
					if (com.melvenix.android.util.StringUtils.hasText(originalUrl)) {
						// 没有H5的文件选择回调时走图片滤镜
						if(mUploadFileCallBack == null && mUploadFileCallBack_v500 == null){
							gotoPhotoFilter(mActivity,originalUrl);
						}else{
							// run saves the image into tempPath off the calling thread; success
							// and fail then hand the file-chooser callback a Uri or null.
							mTaskId = TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<String>() {

								private String tempPath;

								@Override
								public void success(String data) {

									File filet = new File(tempPath);
									if(mUploadFileCallBack != null){
										mUploadFileCallBack.onReceiveValue(Uri.fromFile(filet));
										mUploadFileCallBack = null;
									}else if(mUploadFileCallBack_v500 != null){
										mUploadFileCallBack_v500.onReceiveValue(new Uri[]{Uri.fromFile(filet)});
										mUploadFileCallBack_v500 = null;
									}
								}

								@Override
								public void run(String data) throws AbsException {
									tempPath = ImageUtils.saveImageFile(false, originalUrl, false, 80);
								}

								@Override
								public void fail(String data, AbsException exception) {
									if(mUploadFileCallBack != null){
										mUploadFileCallBack.onReceiveValue(null);
										mUploadFileCallBack = null;
									}
									if(mUploadFileCallBack_v500 != null){
										mUploadFileCallBack_v500.onReceiveValue(null);
										mUploadFileCallBack_v500 = null;
									}
								}
							});
						}
					}
				}else{
					callBack(null);
					return;
				}
			} else if (requestCode == REQ_GETPHOTO) {
				if(resultCode == Activity.RESULT_OK ){
					createFilePhoto();
					uri = data.getData();
					Intent intent = Utils.cameraCrop(mActivity.getApplicationContext(), file, uri, false);
					startActivityForResult(intent, REQ_CUTPHOTO);
				}else{
					callBack(null);
					return;
				}
			} else if (requestCode == REQ_TAKEPHOTO_NOT_CUT) {
				if(resultCode == Activity.RESULT_OK ){
					rotatePicAndSave(file);
					if (file != null) {
						// 没有H5的文件选择回调时直接回传图片数据
						if(mUploadFileCallBack == null && mUploadFileCallBack_v500 == null){
							toJumpFetchAvatar(file);
						}else{
							mTaskId = TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<String>() {

								private String tempPath;

								@Override
								public void success(String data) {

									File filet = new File(tempPath);
									if(mUploadFileCallBack != null){
										mUploadFileCallBack.onReceiveValue(Uri.fromFile(filet));
										mUploadFileCallBack = null;
									}else if(mUploadFileCallBack_v500 != null){
										mUploadFileCallBack_v500.onReceiveValue(new Uri[]{Uri.fromFile(filet)});
										mUploadFileCallBack_v500 = null;
									}
								}

								@Override
								public void run(String data) throws AbsException {
									tempPath = ImageUtils.saveImageFile(false, file.getAbsolutePath(), false, 80);
								}

								@Override
								public void fail(String data, AbsException exception) {
									if(mUploadFileCallBack != null){
										mUploadFileCallBack.onReceiveValue(null);
										mUploadFileCallBack = null;
									}
									if(mUploadFileCallBack_v500 != null){
										mUploadFileCallBack_v500.onReceiveValue(null);
										mUploadFileCallBack_v500 = null;
									}
								}
							});
						}
					}else{
						callBack(null);
						return;
					}
				}
			} else if (requestCode == REQ_TAKEPHOTO) {
				if(resultCode == Activity.RESULT_OK ){
					rotatePicAndSave(file);
					File filebg = new File(file.getAbsolutePath() + ".tmp");
					file.renameTo(filebg);
					createFilePhoto();
					Intent intent = Utils.cameraCrop(mActivity.getApplicationContext(), file, Uri.fromFile(filebg), true);
					startActivityForResult(intent, REQ_CUTPHOTO);
				}
			} else if(requestCode == REQ_PHOTO_FILTER){
				if(Activity.RESULT_OK == resultCode ){
					ArrayList<ImageUrl> modfyArrayList = (ArrayList<ImageUrl>) data.getSerializableExtra("sl");
					if (modfyArrayList != null && modfyArrayList.size() > 0) {
						String sendingFilePath = modfyArrayList.get(0).getThumbUrl();
						File file = null;
						if (com.melvenix.android.util.StringUtils.hasText(sendingFilePath)) {
							file = new File(sendingFilePath);
						}
						if (file != null) {
							toJumpFetchAvatar(file);
						}else{
							callBack(null);
							return;
						}
					}
				}
			} else if (requestCode == REQ_CUTPHOTO) {
				if(resultCode == Activity.RESULT_OK ){
					if (file != null) {
						toJumpFetchAvatar(file);
					} else{
						callBack(null);
						return;
					}
				}else{
					callBack(null);
					return;
				}
			} else if (requestCode == REQ_QRCODE_FROM) {
				if(resultCode == Activity.RESULT_OK){
					String qrcodeStr = data.getStringExtra(QRCODE_STRING_DATA);
					if(!StringUtils.isStickBlank(qrcodeStr)){
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("qrcode_str", qrcodeStr);
						callBack(jsonObject);
					}
				}else{
					callBack(null);
					return;
				}
			} else if (requestCode == REQ_DEPARTMENT_FROM) {
				if(resultCode == Activity.RESULT_OK){
					ArrayList<OrgInfo> orgList = (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
					String department_id=data.getStringExtra("department_id");
					String department_name=data.getStringExtra("department_name");
					
					JSONObject jsonObject = null;
					JSONArray jsonArray =null;
					if (orgList != null && !orgList.isEmpty()) {
						jsonObject =new JSONObject();
						jsonArray =new JSONArray();
						for(OrgInfo info:orgList){
							if(!StringUtils.isStickBlank(info.id)){
								jsonArray.put(info.id);
							}
						}
					
					}else if(!StringUtils.isStickBlank(department_id)){
						jsonObject =new JSONObject();
						jsonArray =new JSONArray();
						jsonArray.put(department_id);
					}
					if(jsonArray != null && jsonObject != null){
						jsonObject.put("orgids", jsonArray);
						callBack(jsonObject);
					}
				}else{
					callBack(null);
					return;
				}
			}else if (requestCode == REQ_DEPARTMENT_FROM_BLACK) {
				if(resultCode == Activity.RESULT_OK){
					ArrayList<OrgInfo> orgList = (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
					
					ArrayList<String> whiteList = (ArrayList<String>)data.getSerializableExtra(EXTRA_WHITELIST_LIGHT);
					
					String department_id=data.getStringExtra("department_id");
					String department_name=data.getStringExtra("department_name");
					
					JSONObject jsonObject = null;
					JSONArray jsonArray =null;
					if (orgList != null && !orgList.isEmpty()) {
						jsonObject =new JSONObject();
						jsonArray =new JSONArray();
						for(OrgInfo info:orgList){
							if(!StringUtils.isStickBlank(info.id)){
								JSONObject jo = new JSONObject();
								jo.put("orgId", info.id);
								jo.put("name", info.name);
								jsonArray.put(jo);
							}
						}
					
					}else if(!StringUtils.isStickBlank(department_id)){
						jsonObject =new JSONObject();
						JSONObject jo = new JSONObject();
						jo.put("orgId", department_id);
						jo.put("name", department_name);
						
						jsonArray =new JSONArray();
						jsonArray.put(jo);
					}
					if(whiteList != null && !whiteList.isEmpty()){
						if(jsonArray == null){
							jsonArray = new JSONArray();
						}
						if(jsonObject == null){
							jsonObject = new JSONObject();
						}
						for(String info:whiteList){
							if(!StringUtils.isStickBlank(info)){
								JSONObject jo = new JSONObject();
								jo.put("orgId", info);
								jsonArray.put(jo);
							}
						}
					
					}
					if(jsonArray != null && jsonObject != null){
						jsonObject.put("persons", jsonArray);
						callBack(jsonObject);
					}
				}else{
					callBack(null);
					return;
				}
			} else if(requestCode == REQ_LOCATION_FROM_BLACK){
				if (data != null){
					String featureName = data.getStringExtra("address");
					String detail_address = data.getStringExtra("address_detail");
					if(Utils.isEmptyString(detail_address)){
						detail_address = featureName;
					}else{
						detail_address = detail_address + " " + featureName;
					}
					 double mLat = data.getDoubleExtra("mLat", -1);
					 double mLon = data.getDoubleExtra("mLon", -1);
					 JSONObject json = new JSONObject();
					 json.put("detailAddress", detail_address);
					 json.put("latitude", mLat);
					 json.put("longitude", mLon);
					 callBack(json);
				}
			} else if (requestCode == REQ_SHAREFILE_INFO) {
				List<KdDirOrFile> resultFileList = (List<KdDirOrFile>) data.getSerializableExtra("fileList");
				if (resultFileList != null && resultFileList.size() > 0) {
					TaskManager.getInstance();
					mTaskId = TaskManager.runInConcurrentTaskManager(resultFileList,
							new TaskManager.TaskRunnable<List<KdDirOrFile>>() {

								private JSFileInfo jsFile = null;
								ArrayList<JSFileInfo> fileList = null;
								JSONArray jsonArray = null;
								
								@Override
								public void success(List<KdDirOrFile> data) {
									if (mActivity != null && !mActivity.isFinishing()) {
										if (fileList != null) {
											try {
												if(jsonArray != null){
													JSONObject jsonObject = new JSONObject();
													jsonObject.put("files", jsonArray);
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
									}
								}

								@Override
								public void run(List<KdDirOrFile> data) throws AbsException {
									// Entries that are null or carry no fileInfo are skipped, so
									// the array can hold fewer files than were chosen.
									fileList = new ArrayList<JSFileInfo>(data.size());
									for (KdDirOrFile dirFile : data) {
										if (dirFile == null)
											continue;
										KdDocInfos fileInfos = dirFile.fileInfo;
										if (fileInfos == null)
											continue;
										jsFile = JSFileInfo.construct(fileInfos);
										fileList.add(jsFile);
									}
									if (fileList != null) {
										jsonArray = new JSONArray();
										for(JSFileInfo file:fileList){
											try {
												jsonArray.put(file.toJson());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								}

								@Override
								public void fail(List<KdDirOrFile> data, AbsException exception) {
									if (data != null)
										data.clear();
								}
							});
				}
			} else if(requestCode == GOTO_SPEECH_RECORD && resultCode == Activity.RESULT_OK){
				String voice_string = data.getStringExtra("voice_string");
				if(!StringUtils.isStickBlank(voice_string)){
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("result", voice_string);
						callBack(jsonObject);
					}
					catch(JSONException e){
						e.printStackTrace();
						callBack(null);
					}
				} else {
					callBack(null);
				}
			}
		} catch (Exception e){
			callBack(null);
			
		}
		
	}
	/**
	 * Reads the image's stored rotation so the filter screen can show it upright, and passes it as
	 * a one-item list under "sl"; the result comes back as REQ_PHOTO_FILTER.
	 */
	private void gotoPhotoFilter(final Activity activity ,String originalUrl){
		ArrayList<ImageUrl> originalPhotos = new ArrayList<ImageUrl>();
		int rotateDegree = ImageUtils.readPictureDegree(originalUrl);
		ImageUrl imageUrl = new ImageUrl(originalUrl);
		imageUrl.setThumbUrl(originalUrl);
		imageUrl.setRotateDegree(rotateDegree);
		originalPhotos.add(imageUrl);
		Intent intent = new Intent();
		intent.setClass(mActivity, PhotoFilterActivity.class);
		intent.putExtra("sl", originalPhotos);
		activity.startActivityForResult(intent, REQ_PHOTO_FILTER);
	}

	/**
	 * Points the shared file field at a new name from Utils.getPhotoFileName in
	 * FileUtils.IMAGE_PATH, deleting any file of that name first. A failure to create it is
	 * ignored and the field keeps the path.
	 */
	public void createFilePhoto() {
        file = new File(FileUtils.IMAGE_PATH, Utils.getPhotoFileName());
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
            
        }
    }

    /**
     * Makes a photo upright in place: a rotation of 0 or any multiple of 360 returns at once.
     * Otherwise the image is decoded, rotated by that degree, and written back as JPEG over the
     * same file. The stored rotation is set to 0 only when compress succeeds.
     */
    private void rotatePicAndSave(File file) {
    	if (file == null) {
    		return;
    	}
        String imagePath = file.getAbsolutePath();
        int degree = ImageUtils.readPictureDegree(imagePath);
        if (degree % 360 == 0) {
            return;
        }

        Bitmap mBitmap = ImageUtils.getSuitableBigBitmap(mActivity, imagePath);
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
    /**
     * Runs on a new thread: decodes the file, encodes its bytes as Base64 and sends
     * {"fileExt":"jpg","fileData":...} through callBack from that thread. Any exception is
     * swallowed and nothing is sent.
     */
    private void toJumpFetchAvatar(final File file) {
    	new Thread(){
    		@Override
    		public void run() {
    			
    			super.run();
    			Bitmap imgBitmap;
				try {
					imgBitmap = ImageUtils.getBitmapByOptions(file.getAbsolutePath(), null);
					byte[] imageByte = ImageUitls.bitmap2bytes(imgBitmap);
	    			String imageBase64 = Base64.encode(imageByte);
	    			
	    			JSONObject jsonObject = new JSONObject();
					
					jsonObject.put("fileExt", "jpg");
					jsonObject.put("fileData", imageBase64);
					if(jsonObject != null){
						callBack(jsonObject);
					}
				} catch (Exception e) {
					
				}
    		}
    	}.start();
    	
	}
    /* 
	 * 把选中的成员和白名单回传给H5
	 */
	private void toJumpSelectPersons(List<PersonDetail> personDetails,List<String> datas){
		JSONArray arr = new JSONArray();
		try {
				for (PersonDetail personDetail: personDetails) {
					String personId = personDetail.id;
					String personName = personDetail.name;
					String avatarUrl = personDetail.photoUrl;
					if (!StringUtils.isStickBlank(personId)) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("personId", personId);
						jsonObject.put("name", personName);
						jsonObject.put("avatarUrl", avatarUrl);
						arr.put(jsonObject);
					}
				}
				if(datas != null && !datas.isEmpty()){
					for(String info:datas){
						if(!StringUtils.isStickBlank(info)){
							JSONObject jo = new JSONObject();
							jo.put("openId", info);
							arr.put(jo);
						}
					}
				
				}
				if (arr!=null && arr.length()>0){
					JSONObject data = new JSONObject();
					try {
						data.put("persons", arr);
						if(data != null){
							callBack(data);
						}
					}catch (Exception e){
						
					}
				}else{
					callBack(null);
					return;
				}
		} catch (Exception e) {
			
		}
	}
	
	/* 
	 * 把选中的成员回传给H5
	 */
	private void toJumpSelectPerson(List<PersonDetail> personDetails){
		JSONArray arr = new JSONArray();
		try {
				for (PersonDetail personDetail: personDetails) {
					String personId = personDetail.id;
					String personName = personDetail.name;
					String avatarUrl = personDetail.photoUrl;
					if (!StringUtils.isStickBlank(personId)) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("personId", personId);
						jsonObject.put("personName", personName);
						jsonObject.put("avatarUrl", avatarUrl);
						arr.put(jsonObject);
					}
				}
				JSONObject data = new JSONObject();
				data.put("persons", arr);
				if(data != null){
					callBack(data);
				}
		} catch (Exception e) {
			
		}
	}
	
    //打电话
	public void phoneCall(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			String phoneNumber = json.optString("phone");
			if(!StringUtils.isStickBlank(phoneNumber)){
				IntentUtils.dialUp(mActivity, phoneNumber);
			}else{
				resp.setSuccess(false);
				resp.setError("电话号码为空");
			}
		}
	}
	
	//发起聊天 
	public void gotoChat(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			String userId = json.optString("userId");
			if(!StringUtils.isStickBlank(userId)){
				PersonDetail item = PersonCacheItem.getPersonDetail(userId);
				if(item != null){
					gotoChatActivity(item);
				}else{
					resp.setSuccess(false);
					resp.setError("用户不存在");
				}
			}else{
				resp.setSuccess(false);
				resp.setError("解析参数异常");
			}
		}
	}
	/**
	 * Opens a one-to-one chat, passing the whole PersonDetail along with its id, name, opened flag
	 * and default phone.
	 */
	private void gotoChatActivity(PersonDetail item){
		Intent intent = new Intent();
		intent.putExtra("userId", item.id);
		intent.putExtra("header", item);
		intent.putExtra("title", item.name);
		intent.putExtra("hasOpened", item.hasOpened());
		intent.putExtra("defaultPhone",  item.defaultPhone);
		intent.setClass(mActivity, ChatActivity.class);
		startActivity(intent);
	}
	
    //切换公司
	public void gotoSwitchCompany(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			String eid = json.optString("eid");
			if(!StringUtils.isStickBlank(eid)){
				ActivityIntentTools.gotoSwitchCompanyActivity(mActivity,eid);
				HomeMainFragmentActivity.finishSelf();
			}else{
				resp.setSuccess(false);
				resp.setError("解析参数异常");
			}
		}
	}
	
	//用户详情
	public void personInfo(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			String oId = json.optString("openId");
			if(!StringUtils.isStickBlank(oId)){
				GetPersonsByOidsRequest request = new GetPersonsByOidsRequest();
    			request.setOId(oId);
    			request.setToken(HttpRemoter.openToken);
    			NetInterface.doSimpleHttpRemoter(request, new GetPersonsByOidsResponse(), new AsynCallback<Response>() {
					
					@Override
					public void callback(Response r) {
						if(r.isOk()){
							GetPersonsByOidsResponse response = (GetPersonsByOidsResponse) r;
							PersonDetail detail = response.getPersonDetail();
							ActivityIntentTools.gotoPersonInfoActivity(mActivity,detail);
						}
					}
				});
			}else{
				resp.setSuccess(false);
				resp.setError("解析参数异常");
			}
		}
	}
	/**
	 * Asynchronous person picker without lists; answers under REQ_SELECTED_FROM through
	 * toJumpSelectPerson.
	 */
	public void selectPerson(H5NativeRequest req, H5NativeResponse resp) {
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
			bundle.putString("intent_is_from_type_key", "is_from_lightapp");
			bundle.putBoolean("is_multiple_choice", isMult);
			ActivityIntentTools.gotoActivityForResultWithBundle(mActivity, PersonContactsSelectActivity.class, bundle,REQ_SELECTED_FROM);

		}
	}
	
	/**
	 * Avatar flow: gallery pick (REQ_GETPHOTO), then crop (REQ_CUTPHOTO), then the cropped file
	 * returned as Base64.
	 */
	public void fetchAvatar(H5NativeRequest req, H5NativeResponse resp) {
		this.req = req;
		this.resp = resp;
		webviewClient.setAsynLoadUrl(true);
		getPicFromContent();
	}
	
	/**
	 * No-argument overload, which always uses the cropping code REQ_GETPHOTO.
	 */
	private void getPicFromContent() {
        Intent intent = Utils.getPicFromSDCard(mActivity);
        if(intent != null){
        	startActivityForResult(intent, REQ_GETPHOTO);
        }     
    }
	/**
	 * Like personInfo, but opens a chat with the fetched person; resp is final so the network
	 * callback can set an error when the person is missing.
	 */
	public void chat(H5NativeRequest req, final H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			String oId = json.optString("openId");
			if(!StringUtils.isStickBlank(oId)){
				GetPersonsByOidsRequest request = new GetPersonsByOidsRequest();
    			request.setOId(oId);
    			request.setToken(HttpRemoter.openToken);
    			NetInterface.doSimpleHttpRemoter(request, new GetPersonsByOidsResponse(), new AsynCallback<Response>() {
					
					@Override
					public void callback(Response r) {
						if(r.isOk()){
							GetPersonsByOidsResponse response = (GetPersonsByOidsResponse) r;
							PersonDetail detail = response.getPersonDetail();
							if(detail != null){
								gotoChatActivity(detail);
							}else{
								resp.setSuccess(false);
								resp.setError("用户不存在");
							}
							
						}
					}
				});
			}else{
				resp.setSuccess(false);
				resp.setError("解析参数异常");
			}
		}
	}
	
	/**
	 * Hands the appId to AppOperationsUtil.gotoAppActivity; nothing is written to resp.
	 */
	public void openLocalApp(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			this.req = req;
			this.resp = resp;
			String appId = json.optString("appId");
			AppOperationsUtil.gotoAppActivity(appId,mActivity);
		}
	}
	
	/**
	 * Builds a PortalModel with the page's pId and a fixed app type, then lets
	 * AppOperationsUtil.showAlter decide what to show.
	 */
	public void openPublicAccount(H5NativeRequest req, H5NativeResponse resp) {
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
				AppOperationsUtil.showAlter(mActivity, portalModel);
			
		}
		
	}
	
	/**
	 * Sends a usage report built from the page's app and card fields, the current user, phone and
	 * device; the response is ignored, so the page gets no result.
	 */
	public void managerCountQuery(H5NativeRequest req, H5NativeResponse resp) {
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
			
			String homepage = "homepage";
			
			AppLightRequest applightRequest = new AppLightRequest();
			applightRequest.setEid(Me.get().open_eid);
			applightRequest.setFAppid(appId);
			applightRequest.setUsername(Me.get().name);
			applightRequest.setPhone(UserPrefs.getPhone());
			applightRequest.setEidname("示例企业");
			applightRequest.setAppclassify(appFlag);
			applightRequest.setHomePage(homepage);
			applightRequest.setDisplayAppName(appName);
			applightRequest.setDeviceId(ShellContextParamsModule.getInstance().getDeviceID());
			applightRequest.setCardName(cardName);
			applightRequest.setCardId(cardId);
			applightRequest.setDeviceType(AndroidUtils.System.getDeviceModel());
			
			NetInterface.doSimpleHttpRemoter(applightRequest, new AppLightResponse(), new AsynCallback<Response>() {
				@Override
				public void callback(Response r) {
				}
			});
		}
	}
	
	/**
	 * Toggles the home activity's drawer; does nothing before the fragment has been shown in a
	 * HomeMainFragmentActivity.
	 */
	public void goToPersonView(H5NativeRequest req, H5NativeResponse resp) {
		if(mHomeMainActivity != null){
			mHomeMainActivity.closeOrOpenDrawer();
		}
	}
	
	public void openSearchView(H5NativeRequest req, H5NativeResponse resp) {
		TrackUtil.traceEvent(mActivity,"session_search");
		Intent intent = new Intent();
		intent.setClass(mActivity, SearchCommonActivity.class);
		intent.putExtra("BUNDLE_SEARCH_LIMITCOUNT", 3);
		startActivity(intent);
		mActivity.overridePendingTransition(com.melvenix.lib.R.anim.fade_in, com.melvenix.lib.R.anim.fade_out);
	}
	
	/**
	 * Clears the static pid held by NewMsgFragment.
	 */
	public void cleanPidcache(H5NativeRequest req, H5NativeResponse resp) {
			NewMsgFragment.PIDpid = null;
	}
	
	/**
	 * Derives the chat group for a public account, refreshes its messages, reads up to count
	 * cached messages and pushes them to the page's updatePublicUi. The remote calls run on the
	 * calling thread.
	 */
	public void getPublicMessage(H5NativeRequest req, H5NativeResponse resp){
		ChatActivityPaddingUtil chatActivityPaddingUtil = new ChatActivityPaddingUtil();
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			this.req = req;
			this.resp = resp;
			String pid = json.optString("pId");
			String count = json.optString("count");
			// optString never returns null, so the pid is always stored and the PID broadcast
			// always sent, even when blank; this fragment's own receiver then rereads groupid.
			if(pid != null){
				pidpid = pid;
				AppSPConfigModule.getInstance().putString("pId", pid);
	            mActivity.sendBroadcast(new Intent("android.intent.PID"));
			}
				countt = count;
			DeriveUserPublicIdRequest deriveUserPublicIdRequest = new DeriveUserPublicIdRequest();
			deriveUserPublicIdRequest.setUserId(Me.get().id);
			deriveUserPublicIdRequest.setPublicId(pid);
			DeriveUserPublicIdResponse rep = new DeriveUserPublicIdResponse();
			HttpRemoter.doRemote(deriveUserPublicIdRequest, rep);
			HttpRemoter.doRemote(deriveUserPublicIdRequest, rep);
			String groupId = rep.getGroupId();
			if(groupId != null){
				mesgid = groupId;
			}
			if (!StringUtils.isStickBlank(pid)){
				if(groupId != null){
					chatActivityPaddingUtil.remoteGetMessageListPadding(groupId,"userId", null, "new", 20,
							null, null, "front", null, null);
				}else{
					chatActivityPaddingUtil.remoteGetMessageListPadding(mesgid,"userId", null, "new", 20,
							null, null, "front", null, null);
				}
				List<RecMessageItem> list = MsgCacheItem.loadMsgFromCache(groupId,count, "0");
				JSONObject records=new JSONObject();
				JSONArray aa=new JSONArray();
				// Walks the cached list from last to first, so [m1, m2, m3] is sent as [m3, m2,
				// m1].
				for(int i=list.size()-1;i>-1;i--){
					try {
						JSONObject js=new JSONObject();
						js.put("msgId", list.get(i).msgId);
						js.put("sendTime", list.get(i).sendTime);
						js.put("content", list.get(i).content);
						aa.put(js);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					records.put("pid", pid);
					records.put("result", aa);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(records != null){
					// Backslashes are doubled before single quotes are escaped, so the backslashes
					// added for quotes are not doubled again; e.g. it's becomes it\'s inside the
					// quoted JavaScript argument.
					webview.loadUrl("javascript:updatePublicUi('"
							+ records.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");	
				}
			}else{
					resp.setSuccess(false);
					resp.setError("解析参数异常");

			}
		}
	}
	/**
	 * Opens another app from a URL-style data string: its query parameters become string extras
	 * and the text before the first "p?" becomes the intent data. Without "p?", indexOf gives -1
	 * and substring throws, which is caught as a parameter error.
	 */
	public void gotoApp(H5NativeRequest req, H5NativeResponse resp) {
		JSONObject json = req.getParams();
		if (json == null) {
			resp.setSuccess(false);
			resp.setError("解析参数异常");
		} else {
			Intent intent = new Intent();
			intent.addCategory("android.intent.category.DEFAULT");
			Map<String, String> param = null;
			try {
				param = ECUtils.formatUrlToParam(json.getString("data"));
				
				for(String key : param.keySet()){
					intent.putExtra(key, param.get(key));
				}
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
					if (!className.startsWith(".")) {
						className = "." + className;
					}
					
		            ComponentName com = new ComponentName(pkg, className);
					intent.setComponent(com);
					startActivity(intent);
				} catch (Exception e1) {
					// When the fallback also fails, resp gets a not-installed error and handler
					// shows a dialog offering the app's url from the parameters.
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
	
	public void close(H5NativeRequest req, H5NativeResponse resp) {
		mActivity.finish();
	}
	
	
	/**
	 * Carries the missing app's name and download url from gotoApp to handler.
	 */
	class AppInfo {
		private String appName;
		private String url;
		
	}
	
	private static final int UNINSTALL_APP = 0x02;
	/**
	 * The single pending request and response; each asynchronous method overwrites them, so only
	 * the latest request gets a result.
	 */
	private H5NativeRequest req = null;
	private H5NativeResponse resp = null;
	public boolean isBackDefined = false;
	/**
	 * Request codes that tell results apart in onActivityResult. REQ_GET_PIC shares the value 1
	 * with REQ_SELECTED_FROM, but it is only compared in gotoSetPic and never passed as a request
	 * code.
	 */
	private final int REQ_GET_PIC=1;
	private final int REQ_SELECTED_FROM = 1;
	private final int REQ_GETPHOTO=2;
    private final int REQ_CUTPHOTO=3;
    private final int REQ_SHAREFILE_INFO = 4;
    private final int REQ_QRCODE_FROM = 5;
    private static final int REQ_PHOTO_FILTER = 10;
    private final int REQ_DEPARTMENT_FROM = 6;
    private final int REQ_GETPHOTO_NOT_CUT = 7;
    private final int REQ_TAKEPHOTO=8;
    private final int REQ_TAKEPHOTO_NOT_CUT = 9;
    private final int REQ_DEPARTMENT_FROM_BLACK =11;
    private final int REQ_LOCATION_FROM_BLACK = 13;
    private final int REQ_SELECTED_FROM_BLACK = 12;
    /**
     * Photo file shared between steps: set by createFilePhoto before the camera or crop starts,
     * and read when the result arrives.
     */
    File file;
    private H5NativeRequest reqVolume = null;
    private H5NativeResponse respVolume = null;
    /**
     * Id of the last TaskManager task started for photo saving or file conversion.
     */
    private int mTaskId = -1;
    private Uri uri = null;
    
    /**
     * Workbench entity from the last onAvailable; openNewWebView forwards it only to URLs under
     * its base server path.
     */
    HybridAppDBEntity thisDBEntity = null;
    
    public static final String EXTRA_MOBILES_LIGHT = "extra_mobles_lightapp";
    public static final String EXTRA_BLACKLIST_LIGHT = "extra_blacklist_lightapp";
    public static final String EXTRA_WHITELIST_LIGHT = "extra_whitelist_lightapp";
    public static final String GET_EXCUTOR_RESULT_KEY = "get_excutor_result_key";
    public static final String QRCODE_STRING_DATA = "qrcode_string_data";
    private static final int GOTO_SPEECH_RECORD = 14;
    public static final String IS_MULTIPLE_CHOICE = "is_multiple_choice";
	
	/**
	 * True until the first onResume, which then skips the delayed network refresh.
	 */
	private boolean fristLoading = true;
    public String groupid=null;
    /**
     * Created at field initialisation, so it runs on the thread that constructed the fragment; it
     * shows selectPic's dialog and the not-installed dialog from gotoApp.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(msg.what == UNINSTALL_APP) {
        		final AppInfo appInfo = (AppInfo) msg.obj;
        		// Confirming opens the app's url in a browser with a slide transition; the other
        		// button only dismisses.
        		DialogFactory.showAlert(getActivity(), String.format("您尚未安装%s,是否下载安装?", appInfo.appName), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AndroidUtils.startBrowser(getActivity(), appInfo.url);
							getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
					},  new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
        	}
        	
        }
    };
    public interface LoadWebViewListener {
        void onAvailable(HybridAppDBEntity dbEntity);
    }
    /**
     * Does nothing until onViewCreated has set webview and webviewClient. The entity is stored and
     * given to the client before loadUrl, so the first page and openNewWebView both see it.
     */
    public LoadWebViewListener mLoadWebViewListener = new LoadWebViewListener() {
        @Override
        public void onAvailable(HybridAppDBEntity dbEntity) {
            if (null != webview && null != webviewClient) {
            	thisDBEntity = dbEntity;
            	webviewClient.setAppDataItem1(dbEntity);
            	webview.loadUrl(dbEntity.getFirstLoadUrl());
            }
        }
    };
    private String url;
    public String name;
     /**
      * Each message registers a fresh callback and starts a location request. Success sends
      * latitude, longitude and success true. On failure, org.json's put with a null value removes
      * the key, so only {"success":false} is sent, and callBack still treats it as data.
      */
     Handler han = new Handler() {
    	 
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			LocationManager locationManager = LocationManagerFactory.getBaiduLocationManager(mActivity.getApplicationContext());
     		locationManager.setLocationCallback(new LocationCallback() {
     			@Override
     			public void locationSuccess(KDLocation location) {
     				JSONObject locationjson = new JSONObject();
     				try {
     					locationjson.put("latitude", location.getLatitude());
     					locationjson.put("longitude", location.getLongitude());
     					locationjson.put("success", true);
     				} catch (JSONException e1) {

     					e1.printStackTrace();
     				}
     				callBack(locationjson);
     			}
     			
     			@Override
     			public void locationFail(int errorCode, String errorMessage) {
     				JSONObject locationjson = new JSONObject();
     				try {
     					locationjson.put("latitude", null);
     					locationjson.put("longitude", null);
     					locationjson.put("success", false);
     				} catch (JSONException e) {
     					e.printStackTrace();
     				}
     				callBack(locationjson);
     			}
     		});
     		locationManager.startLocation();
 		}
 	};
    private Boolean showTitleBar;
	private String mLastUrl;
	/**
	 * Each action pushes stored settings into the page. The pId action calls getPublicMsg with
	 * pidpid, but only when "num" is stored. The user-icon action calls appCallbackReloadImg with
	 * the stored photo URL, the PID action rereads groupid, and the name action calls appCallback
	 * with the stored name.
	 */
	private BroadcastReceiver myBroadcastReceiver=new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent){
			if(intent.getAction().equals("com.dornemex.workbench_pId")){
				if(AppSPConfigModule.getInstance().fetchString("num") !=null){
					webview.loadUrl("javascript:getPublicMsg('" + pidpid + "')");
				}
			}else if(intent.getAction().equals("com.dornemex.workbench_userico")){
				String open_photoUrl=AppSPConfigModule.getInstance().fetchString("open_photoUrl");
				webview.loadUrl("javascript:appCallbackReloadImg('" + open_photoUrl + "')");	
			}else if(intent.getAction().equals("android.intent.PID")){
				if(AppSPConfigModule.getInstance().fetchString("groupid") !=null){
					groupid = AppSPConfigModule.getInstance().fetchString("groupid");
				}
			}else if(intent.getAction().equals("android.intent.category.NAME")){
				if(AppSPConfigModule.getInstance().fetchString("name") !=null){
					name = AppSPConfigModule.getInstance().fetchString("name");
					webview.loadUrl("javascript:appCallback('" + name + "')");	
				}
			}
		}
	};
}

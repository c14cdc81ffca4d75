/*
 * Abstract base activity that hosts a com.tencent.smtt WebView for light apps and does the
 * container work that all subclasses share. onCreate inflates the subclass layout using the view
 * ids that the subclass supplies. It then configures the WebView (JavaScript, zoom, fonts, DOM
 * storage, a custom user agent), attaches LightAppWebViewClient and a chrome client, sets up the
 * watermark and wires the bottom back/forward/refresh bar. Page events flow back into this
 * activity: progress drives the loading bar, titles go to setTitleBarTitle, file-chooser requests
 * go to selectPicFile, and page start/finish update the navigation buttons and historyUrls. The
 * back key either answers a pending request through callBackByData or navigates the WebView.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.sharesdk.R;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.commons.PinYin;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5WebViewClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 轻应用Activity基类，用于进行各种webview容器的实现【完成部分公用性的控制与实现】
 */
public abstract class LightAppActivity extends SwipeBackActivity2 {
    public static final String TAG_WEB_UPLOADFILE = "yzj_webview_upload_";
    /**
     * Sentinel meaning no custom title color; getTitleBgColor returns it when the intent gives no
     * usable color, and initSystemStatusBg skips title styling when it sees it.
     */
    public static final int QINGTITLEBARDEFAULTCOLOR=-1;

    //------------------------ 修改此处控件类型 ---------------------------------------------------------
    protected WebView webview;
    //------------------------ 修改此处控件类型 ---------------------------------------------------------

    protected LightAppWebViewClient webviewClient;
    protected LightAppWebViewChromeClient webviewChromeClient;

    protected H5WebViewClient H5webviewClient;
    /**
     * Pending single-file callback from the openFileChooser path; selectPicFile receives the same
     * object and is expected to answer it.
     */
    protected ValueCallback<Uri> mUploadFileCallBack;

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    public WaterMarkLayout webview_watermarkview;
    private LinearLayout layout_webview;
    private RelativeLayout bottom_operation_layout;
    private ProgressBar loadingProgressBar;
    protected String prograssBgColor;
    /**
     * URLs of pages left by a user-triggered navigation, appended in onPageStarted without
     * consecutive duplicates.
     */
    private List<String> historyUrls = new ArrayList<String>();
    /**
     * URL of the most recently finished page; when the next page starts it still holds the
     * previous page, which is what gets pushed to historyUrls.
     */
    private String mLastUrl;
    /**
     * Set by any touch on the WebView and cleared once onPageStarted has counted a user-triggered
     * navigation.
     */
    private boolean isUserClicked = false;
    /**
     * Request/response pair answered by the back key while isBackDefined is true, instead of
     * navigating the WebView.
     */
    public LightAppNativeRequest backReq;
    public LightAppNativeResponse backResp;
    public boolean isBackDefined = false;
    /**
     * Pending multi-file callback from onShowFileChooser; an older one is answered with null
     * before it is replaced.
     */
    protected ValueCallback<Uri[]> mUploadFileCallBack_v500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because every findViewById below resolves ids inside the
        // subclass layout.
        setContentView(getLayoutId());
        layout_webview = (LinearLayout) findViewById(getRootViewId());

        webview = (WebView) findViewById(getWebViewId());
        // Passing true also clears disk files, so each creation of the activity starts with an
        // empty cache.
        webview.clearCache(true);
        bottom_operation_layout = (RelativeLayout) this.findViewById(getBottomOperationLayoutId());
        backButton = (ImageView) findViewById(getBottomBackImageId());
        forwardButton = (ImageView) findViewById(getBottomAheadImageId());
        refreshButton = (ImageView) findViewById(getBottomRefreshImageId());
        loadingProgressBar =(ProgressBar)findViewById(getLoadingProgressBar());

        webview_watermarkview = (WaterMarkLayout) findViewById(getWaterMarkView());

        // Must exist before initViewsEvent, which registers its page listener on this client, and
        // before onDestroy, which dereferences it.
        webviewClient = new LightAppWebViewClient(this);

        webview.getSettings().setJavaScriptEnabled(true); // 设置支持JavaScript交互

        webview.setWebViewClient(webviewClient);

        webview.setWebChromeClient(getWebViewChromeClient());

        // App tokens are prepended to the WebView's own default agent string, so the engine's
        // identifiers stay at the end; brand and model go through PinYin.getPinYin before being
        // joined with semicolons.
        String mUserAgentString = "Qing/0.9.6"
                + ";" + "Android " + Build.VERSION.RELEASE
                + ";" + PinYin.getPinYin(Build.BRAND)
                + ";projectCode:agent1111"
                + ";xtUrl:" + MelvenixConfiguration.getXtHttpUrl()
                + ";" + PinYin.getPinYin(Build.MODEL) + ";" + webview.getSettings().getUserAgentString();
        webview.getSettings().setUserAgentString(mUserAgentString);

        // web缩放 begin
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Keeps pinch zoom from setBuiltInZoomControls but hides the on-screen zoom buttons; the
        // call only runs on API 11 and above.
        if (Build.VERSION.SDK_INT > 10) {
            webview.getSettings().setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置 在android 5.0及以上版本默认禁止加载不是https开头的混合型内容。
            //此处采用兼容模式(MIXED_CONTENT_COMPATIBILITY_MODE)：允许图片、音视频等混合内容，脚本等主动内容仍不加载。
            webview.getSettings().setMixedContentMode(2);
        }
        // Lets media start without a tap; only applied on API 17 and above.
        if (Build.VERSION.SDK_INT > 16) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // web缩放 end

        int fontSize = 16;
        // Pages cannot render text smaller than 8, unstyled text defaults to 16 and monospace text
        // defaults to 13.
        int smallestFontSize = 8;
        int smallFontSize = 13;
        WebSettings setting = webview.getSettings();
        setting.setMinimumFontSize(smallestFontSize); // 最小字体
        setting.setMinimumLogicalFontSize(smallestFontSize);
        setting.setDefaultFontSize(fontSize); // 默认字体
        setting.setDefaultFixedFontSize(smallFontSize);
        setting.setDomStorageEnabled(true);

        // The watermark text combines the user's phone number with the app name, and an app
        // preference decides whether it is shown.
        webview_watermarkview.setWaterMarkUserName(UserPrefs.getPhoneNumber());
        webview_watermarkview.setIsShowWaterMark(AppPrefs.getWebViewWaterMarkVis());
        webview_watermarkview.setWaterMarkCompanyName(getResources().getString(R.string.app_name));

        // Runs last because it uses the buttons and webviewClient looked up above, and it installs
        // a second chrome client that replaces the one set earlier.
        initViewsEvent();

    }

    /**
     * 获取title栏背景色
     *
     * @return
     */
    protected int getTitleBgColor() {
        // Starts from the sentinel and replaces it only when the titleBgcolor extra is non-blank
        // and Color.parseColor accepts it; a string parseColor rejects throws inside the try and
        // the sentinel is returned.
        int titleColor = QINGTITLEBARDEFAULTCOLOR;
        String colorString = this.getIntent().getStringExtra("titleBgcolor");
        try {
            if (!StringUtils.isStickBlank(colorString)) {
                titleColor = Color.parseColor(colorString);
            }
        } catch (Exception e) {

        }
        return titleColor;
    }

    public void close(LightAppNativeRequest req, LightAppNativeResponse resp) {
        finish();
    }
    /**
     * 该方法用来禁用 UseWideViewPort
     * @param req
     * @param resp
     */
    public void disableUseWideViewPort(LightAppNativeRequest req, LightAppNativeResponse resp){
        // Null check lets a page request arrive before or after the WebView exists without
        // failing.
        if(webview != null){
            webview.getSettings().setUseWideViewPort(false);
        }
    }
    public void hideOptionMenu(LightAppNativeRequest req, LightAppNativeResponse resp) {
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    public void showOptionMenu(LightAppNativeRequest req, LightAppNativeResponse resp) {
        mTitleBar.setRightBtnStatus(View.VISIBLE);
    }


    /**
     * 获取使用的webview
     *
     * @return
     */
    public WebView getWebview() {
        return this.webview;
    }

    /**
     * The value goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE.
     */
    public void switchNavigationBar(int visibility){
        bottom_operation_layout.setVisibility(visibility);
    }

    /**
     * 轻应用的自定义WebviewClient
     *
     * @return
     */
    public LightAppWebViewClient getWebViewClient() {
        return webviewClient;
    }

    /**
     * 创建处理加载进度、文件选择与页面标题的WebChromeClient
     *
     * @return
     */
    public LightAppWebViewChromeClient getWebViewChromeClient() {
        // Each call builds a new client and overwrites webviewChromeClient, so onKeyDown checks
        // the video view of whichever client was created last.
        webviewChromeClient = new LightAppWebViewChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadingProgressBar.setVisibility(View.VISIBLE);

                // The bar stays visible while progress is in 0..99, for example 45 sets it to 45;
                // 100 or a negative value hides it until the next callback.
                if (newProgress >= 0 && newProgress < 100) {
                    loadingProgressBar.setProgress(newProgress);
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                // All openFileChooser overloads end in the one-argument version, so acceptType and
                // capture are ignored.
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadFileCallBack = uploadMsg;
                selectPicFile(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still waiting is answered with null first, so the page's earlier
                // request is not left hanging when a new one replaces it.
                if (mUploadFileCallBack_v500 != null) {
                    mUploadFileCallBack_v500.onReceiveValue(null);

                }
                mUploadFileCallBack_v500 = filePathCallback;
                selectPicFile(filePathCallback);
                // Returning true tells the WebView the app will answer filePathCallback itself.
                return true;
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleBarTitle(title);
            }
        };
        return webviewChromeClient;
    }

    protected void initTitleBar() {
        super.initTitleBar();
        initSystemStatusBg();
    }

    protected void initSystemStatusBg() {
        // Title and status-bar styling only apply when the intent supplied a parsable color
        // different from the sentinel.
        if (getTitleBgColor() != QINGTITLEBARDEFAULTCOLOR) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                layout_webview.setFitsSystemWindows(true);
            }
            mTitleBar.setTitleBgARGBColorAndStyle(getTitleBgColor(),false,true);
            mTitleBar.setSystemStatusBg(this);
        }

        // The progress drawable must be a LayerDrawable or the cast throws; the layer at index 2
        // is replaced with a left-anchored horizontal ClipDrawable in getPrograssBgColor, so the
        // fill width follows the bar's level.
        final LayerDrawable layerDrawable = (LayerDrawable) loadingProgressBar.getProgressDrawable();
        layerDrawable.setDrawableByLayerId(layerDrawable.getId(2), new ClipDrawable(new ColorDrawable(getPrograssBgColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL));
    }

    protected void onDestroy() {
        super.onDestroy();
        webviewClient.onDestroy();

        webviewClient.onDestroy();
        // The WebView is removed from its parent before clearHistory and destroy, so destroy runs
        // on a view that is no longer attached.
        ViewGroup vg = (ViewGroup)(webview.getParent());
        if(vg!=null){
            vg.removeView(webview);
        }
        webview.clearHistory();
        webview.destroy();
        webviewClient.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 第一次支持返回按钮
        boolean ret = true;
        int size = historyUrls.size();
        String startUrl = getStartUrl();
        // Only the back key with WebView history, or with isBackDefined set, is handled here.
        // Otherwise the base activity gets the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (isBackDefined || webview.canGoBack())) {
            // With a defined back handler, the saved request is answered with settedErrRep true
            // and no data, so callBackByData leaves resp unchanged and only posts it.
            if (isBackDefined) {
                callBackByData(null, backReq, backResp, true);
            } else {
                if (webviewClient != null) {
                    // Flags the client that the coming navigation was started by the back key.
                    webviewClient.setOnKeyBackFlag(true);
                }

                // ---------正常返回或播放器关闭-----------------------------------------------------
                if (webviewChromeClient != null && webviewChromeClient.getVideoView() != null) {
                    webviewChromeClient.onHideCustomView();
                } else {
                    webview.goBack();
                }
                //-------------------------------------------------------------
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    public abstract String getStartUrl();

    /**
     * 按返回键或左上角返回时，通过回调将数据返回给js
     *
     * @param jsonObject
     * @param req
     */
    public void callBackByData(JSONObject jsonObject, LightAppNativeRequest req, LightAppNativeResponse resp, boolean settedErrRep) {
        // Nothing is sent unless both req and resp are present.
        if (resp != null && req != null) {
            // Data sets the payload; with no data and settedErrRep false the response becomes a
            // failure with the user-cancel message; with no data and settedErrRep true resp is
            // posted as the caller left it.
            if (jsonObject != null) {
                resp.setData(jsonObject);
            } else if (!settedErrRep) {
                resp.setSuccess(false);
                resp.setError("用户取消操作");
            }
            getWebViewClient().AsynloadResult(req, resp,true);
        }
    }

    private void setOperationImageStatus() {
        // The back button stays visible and only switches image and enabled state, while the
        // forward button is removed from the layout when there is no forward history.
        if (getWebview().canGoBack()) {
            backButton.setImageResource(com.melvenix.client.R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        } else {
            backButton.setImageResource(com.melvenix.client.R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }

        if (getWebview().canGoForward()) {
            forwardButton.setImageResource(com.melvenix.client.R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
    }

    private void initViewsEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button states are refreshed right after navigating, and again in
                // onPageFinished once the new page loads.
                if (getWebview().canGoBack()) {
                    getWebview().goBack();
                    setOperationImageStatus();
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getWebview().canGoForward()) {
                    getWebview().goForward();
                    setOperationImageStatus();
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getWebview().reload(); // 刷新
            }
        });

        // 处理webview点击链接，控件控制其forwardButton的现实与隐藏
        webviewClient.setmLightAppListener(new LightAppWebViewClient.LightAppListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Type stays 0 when there is no hit-test result; a type above 0 together with a
                // recent touch counts as a user-triggered navigation.
                int type = 0;
                WebView.HitTestResult result = view.getHitTestResult();
                if (result != null) {
                    type = result.getType();
                }
                boolean validate= isUserClicked && type>0;
                if(validate){
                    // Example: A finishes, so mLastUrl is A; the user taps a link to B, B starts
                    // and A is appended unless it is already the last entry.
                    if (result != null && mLastUrl != null &&
                            (historyUrls.isEmpty() || !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl))) {
                        historyUrls.add(mLastUrl);
                    }
                    isUserClicked = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setOperationImageStatus();
                // Stored only after the buttons are updated, so the next onPageStarted sees this
                // page as the one being left.
                mLastUrl = url;
            }
        });

        // 记录用户点击，用于判断页面跳转是否由用户触发
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the WebView still receive the touch for scrolling and link
                // clicks.
                isUserClicked = true;
                return false;
            }
        });

        // Replaces the chrome client set in onCreate with a new instance from
        // getWebViewChromeClient.
        webview.setWebChromeClient(getWebViewChromeClient());

    }

    public void openBrowser() {
        try {
            // 系统的浏览器
            Intent inBrowser = new Intent();
            inBrowser.setAction(Intent.ACTION_VIEW);
            // The ticket parameter is stripped before the URL is handed to an external app; if no
            // activity can handle the intent, startActivity throws and the catch shows a toast
            // instead.
            String url_browser = removeTicketParam(webview.getUrl());
            Uri url_U = Uri.parse(url_browser);
            inBrowser.setData(url_U);
            startActivity(inBrowser);
        } catch (Exception e) {
            // 提示安装第三方浏览器
            ToastUtils.showMessage(LightAppActivity.this, "请安装第三方浏览器后打开!");
        }
    }

    /**
     * 去除url中的ticket参数。
     *
     * @param url
     * @return
     */
    private String removeTicketParam(String url) {
        String tmpStr = "";
        if (url != null) {
            int tmpIdx = url.lastIndexOf("ticket=");
            if (tmpIdx > 0) {
                tmpStr = url.substring(0, tmpIdx -1);
            } else {
                tmpStr = url;
            }
        }
        return tmpStr;
    }

    public void appBack(LightAppNativeRequest req, LightAppNativeResponse resp) {
        this.finish();
    }

    /**
     * 定义当前Activity对应的布局id 的获取方法
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * These id getters are read once in onCreate; each id must name a view of the type it is cast
     * to in the layout from getLayoutId, or onCreate fails.
     */
    public abstract int getWebViewId();

    /**
     * Receives every title the page reports through onReceivedTitle.
     */
    public abstract void setTitleBarTitle(String title);

    public abstract int getRootViewId();

    public abstract int getBottomOperationLayoutId();

    public abstract int getLoadingProgressBar();

    public abstract int getBottomBackImageId();

    public abstract int getBottomAheadImageId();

    public abstract int getBottomRefreshImageId();

    public abstract int getWaterMarkView();

    public abstract void setWebViewTitleBar(LightAppNativeRequest req, LightAppNativeResponse resp);

    /**
     * Gets either a ValueCallback<Uri> or a ValueCallback<Uri[]>, the same object stored in
     * mUploadFileCallBack or mUploadFileCallBack_v500, and must eventually deliver a result to it.
     */
    public abstract void selectPicFile(ValueCallback<?> uploadMsg);

    /**
     * The handlers below share the (request, response) signature of close and appBack;
     * callBackByData shows one way to reply: fill resp and pass it with req to the client's
     * AsynloadResult.
     */
    public abstract void defback(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectPersons(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getPersonDepartment(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectPerson(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectOrg(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getMessageByMsgId(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void createPop(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void closePop(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void closeWebView(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void chat(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoChat(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoSwitchCompany(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void quitCompany(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectFile(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getLocation(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoMyFile(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectPic(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void newscanQRCode(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void previewImage(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getPubAccInfo(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void openPublicAccount(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectCamera(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getCurrentLatLon(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void goToPersonView(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getCurrentPosition(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void setDepartmentHeader(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void openNewWebView(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void WeChatShare(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoShare(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void phoneCall(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void localFunction(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void openSearchView(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoApp(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getAdminOpenId(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void openLocalApp(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void personInfo(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getPublicMessage(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void managerCountQuery(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void joinCompany(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void scanQRCode(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void fetchAvatar(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void showFile(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void startRecord(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void stopRecord(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectLocation(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void cleanPidcache(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectDepts(LightAppNativeRequest req, LightAppNativeResponse resp);

    /**
     * Color int used in initSystemStatusBg for the loading bar's fill layer.
     */
    public abstract int getPrograssBgColor();
}

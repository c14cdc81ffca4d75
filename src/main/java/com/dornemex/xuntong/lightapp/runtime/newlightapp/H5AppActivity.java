/*
 * Hosts a web page in a WebView and bridges it to native actions that subclasses supply. onCreate
 * inflates the subclass's layout and looks up the WebView, the bottom back/forward/refresh bar and
 * the progress bar by the ids the subclass returns. It then configures the WebView and wires
 * listeners through initViewsEvent. Page loads update the shared fields mLastUrl and historyUrls
 * and refresh the bottom buttons. Results of native actions reach the page through callBackByData,
 * which passes them to the client's AsynloadResult.
 */
package com.dornemex.xuntong.lightapp.runtime.newlightapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class H5AppActivity extends SwipeBackActivity
{
    /** 上传图片的tag */
    public static final String TAG_WEB_UPLOADFILE = "yzj_webview_upload_";
    /**
     * Opaque white in ARGB form. getTitleBgColor returns it when no usable colour is passed in the
     * intent.
     */
    public static final int QINGTITLEBARDEFAULTCOLOR = 0xffffffff;
    protected WebView webview;
    private LinearLayout layout_webview;
    private ProgressBar loadingProgressBar;
    private RelativeLayout bottom_operation_layout;
    private ImageView backButton, forwardButton, refreshButton;
    /**
     * Holds the URLs the user left by tapping, in visit order. An entry is appended only when it
     * differs from the current last entry, so two equal URLs are never adjacent.
     */
    private List<String> historyUrls = new ArrayList<String>();
    /**
     * Set by any touch on the WebView. onPageStarted clears it once a load is matched to a
     * hit-test result, so it marks loads that follow user interaction.
     */
    private boolean isUserClicked = false;
    /**
     * Holds the URL of the most recently finished page. onPageStarted pushes it into historyUrls
     * before the next page replaces it.
     */
    private String mLastUrl;
    protected H5WebViewClient webviewClient;
    protected H5WebViewChromeClient webviewChromeClient;
    protected String prograssBgColor;
    /**
     * Holds the pending callback for the older single-Uri file chooser. The newer chooser path
     * uses mUploadFileCallBack_v500, which takes an array of Uris.
     */
    protected ValueCallback<Uri> mUploadFileCallBack;
    protected ValueCallback<Uri[]> mUploadFileCallBack_v500;
    /**
     * backReq, backResp and isBackDefined are read in onKeyDown. When isBackDefined is true, the
     * Back key sends a result through this pair instead of navigating the page.
     */
    public H5NativeRequest backReq;
    public H5NativeResponse backResp;
    public boolean isBackDefined = false;

    /**
     * Both chooser paths call this, passing either a ValueCallback<Uri> or a ValueCallback<Uri[]>,
     * which is why the parameter uses a wildcard. The implementation must answer with the value
     * type that matches the callback it received.
     */
    public abstract void selectPicFile(ValueCallback<?> filePathCallback);

    public abstract void recordControl(H5NativeRequest request, H5NativeResponse response);

    public abstract void selectFile(H5NativeRequest request, H5NativeResponse response);

    public abstract void startRecord(H5NativeRequest request, H5NativeResponse response);

    public abstract void showFile(H5NativeRequest request, H5NativeResponse response);

    public abstract void setVolumeFuc(H5NativeRequest request, H5NativeResponse response);

    public abstract void selectOrg(H5NativeRequest request, H5NativeResponse response);

    public abstract void selectPerson(H5NativeRequest request, H5NativeResponse response);

    public abstract void selectPersons(H5NativeRequest request, H5NativeResponse response);

    public abstract void selectDepts(H5NativeRequest request, H5NativeResponse response);

    public abstract void personInfo(H5NativeRequest request, H5NativeResponse response);

    public abstract void gotoChat(H5NativeRequest request, H5NativeResponse response);

    public abstract void gotoApp(H5NativeRequest request, H5NativeResponse response);

    public abstract void gotoShare(H5NativeRequest request, H5NativeResponse response);

    public abstract void gotoSwitchCompany(H5NativeRequest request, H5NativeResponse response);

    public abstract void closeWebView(H5NativeRequest request, H5NativeResponse response);

    public abstract void getCurrentLatLon(H5NativeRequest request, H5NativeResponse response);

    public abstract void getCurrentPosition(H5NativeRequest request, H5NativeResponse response);

    public abstract void selectPic(H5NativeRequest request, H5NativeResponse response);

    public abstract void fetchAvatar(H5NativeRequest request, H5NativeResponse response);

    public abstract void gotoSpeechRecognitionPage(H5NativeRequest request, H5NativeResponse response);

    public abstract void chat(H5NativeRequest request, H5NativeResponse response);

    public abstract void openPubacc(H5NativeRequest request, H5NativeResponse response);

    public abstract void scanQRCode(H5NativeRequest request, H5NativeResponse response);

    /**
     * onCreate resolves these ids with findViewById and casts the results to WebView,
     * RelativeLayout, ImageView and ProgressBar. Each id must therefore name a view of that type
     * inside the layout from getLayoutId, or the cast fails at startup.
     */
    public abstract int getLayoutId();

    public abstract int getWebViewId();

    public abstract int getBottomOperationLayoutId();

    public abstract int getBottomBackImageId();

    public abstract int getBottomAheadImageId();

    public abstract int getBottomRefreshImageId();

    public abstract String getStartUrl();

    /**
     * Called from the chrome client's onReceivedTitle whenever the page reports a title.
     */
    public abstract void setTitleBarTitle(String title);

    public abstract int getLoadingProgressBar();

    public abstract void localFunction(H5NativeRequest request, H5NativeResponse response);

    public abstract void pushToDoPage(H5NativeRequest request, H5NativeResponse response);

    public abstract void openNewWebView(H5NativeRequest request, H5NativeResponse response);

    public abstract void openWeibo(H5NativeRequest request, H5NativeResponse response);

    public abstract void joinCompany(H5NativeRequest request, H5NativeResponse response);

    public abstract void defback(H5NativeRequest request, H5NativeResponse response);

    public abstract void appBack(H5NativeRequest request, H5NativeResponse response);

    public abstract void phoneCall(H5NativeRequest request, H5NativeResponse response);

    public abstract void WeChatShare(H5NativeRequest request, H5NativeResponse response);

    public abstract void goToSettingView(H5NativeRequest request, H5NativeResponse response);

    public abstract void H5share(H5NativeRequest request, H5NativeResponse response);

    public abstract void goToPersonView(H5NativeRequest request, H5NativeResponse response);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise the lookups return
        // null.
        setContentView(getLayoutId());
        int WebViewId = getWebViewId();
        webview = (WebView) findViewById(WebViewId);
        // 清掉缓存，重新请求url
        webview.clearCache(true);
        int BottomLayoutId = getBottomOperationLayoutId();
        bottom_operation_layout = (RelativeLayout) findViewById(BottomLayoutId);
        int bottomBackImageId = getBottomBackImageId();
        backButton = (ImageView) findViewById(bottomBackImageId);
        int bottomAheadImageId = getBottomAheadImageId();
        forwardButton = (ImageView) findViewById(bottomAheadImageId);
        int bottomRefreshImageId = getBottomRefreshImageId();
        refreshButton = (ImageView) findViewById(bottomRefreshImageId);
        int progressBar = getLoadingProgressBar();
        loadingProgressBar = (ProgressBar) findViewById(progressBar);
        webview.getSettings().setJavaScriptEnabled(true);
        // webviewClient is not created here. A subclass must have assigned it by this point,
        // because initViewsEvent calls setmLightAppListener on it without a null check.
        webview.setWebViewClient(webviewClient);
        webview.setWebChromeClient(getWebViewChromeClient());
        // The app prefix, OS release, brand and model are placed in front of the WebView's default
        // user agent, which is kept unchanged at the end.
        String userAgent = "Qing/0.9.1;Android " + Build.VERSION.RELEASE + ";" + Build.BRAND + ";" + Build.MODEL + ";" + webview.getSettings().getUserAgentString();
        webview.getSettings().setUserAgentString(userAgent);

        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setDisplayZoomControls exists from API 11, so it is only called above 10. Zoom stays
        // enabled, but the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT > 10)
        {
            webview.getSettings().setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= 21)
        {
            // setMixedContentMode exists from API 21. The mode constant is taken from
            // android.webkit.WebSettings and passed to this WebView's settings.
            webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT > 16)
        {
            // From API 17, this setting lets media start playing without a user gesture.
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // The minimum sizes of 8 stop text from shrinking below that. The values 16 and 13 are the
        // default sizes for proportional and fixed-width fonts.
        int minimumFontSize = 8;
        int minimumLogicalFontSize = 8;
        int defaultFontSize = 16;
        int defaultFixedFontSize = 13;
        WebSettings webSettings = webview.getSettings();
        webSettings.setMinimumFontSize(minimumFontSize);
        webSettings.setMinimumLogicalFontSize(minimumLogicalFontSize);
        webSettings.setDefaultFontSize(defaultFontSize);
        webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
        // DOM storage is turned on so that pages can use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // Runs last because its listeners use the buttons found above.
        initViewsEvent();
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
    }

    protected int getTitleBgColor()
    {
        // For example, an extra of "#3366FF" parses to that colour. A missing or blank extra, or
        // one that Color.parseColor rejects, leaves the colour white.
        int color = QINGTITLEBARDEFAULTCOLOR;

        String colorStr = getIntent().getStringExtra("titleBgcolor");
        try
        {
            if (!StringUtils.isStickBlank(colorStr))
            {
                color = Color.parseColor(colorStr);
            }
        }
        catch (Exception e)
        {
            // parsColor会抛出lllegalArgumentException异常，所以此处使用Exception捕捉任何异常
        }
        return color;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        webviewClient.onDestroy();

        webviewClient.onDestroy();
        // Android expects a WebView to be removed from the view tree before destroy is called, so
        // it is detached first and its history is cleared.
        ViewGroup parent = (ViewGroup) webview.getParent();
        if (parent != null)
        {
            parent.removeView(webview);
        }
        webview.clearHistory();
        webview.destroy();
        webviewClient.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean onKeyDown = false;
        @SuppressWarnings("unused")
        int size = historyUrls.size();
        String startUrl = getStartUrl();
        // Back is taken over while the page has history or has defined back. Otherwise the
        // activity's default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (isBackDefined || webview.canGoBack()))
        {
            if (isBackDefined)
            {
                // A null JSON object with settedErrRep set to true leaves the response's fields as
                // they were already set. The response is then delivered to the page's own back
                // handler.
                callBackByData(null, backReq, backResp, true);
            }
            else
            {
                // 处理视频播放使用接口自身的再次点击返回
                if (webviewClient != null)
                {
                    // The flag is set on the client before either branch below runs.
                    webviewClient.setOnKeyBackFlag(true);
                }
                
                // While a custom video view is showing, Back closes that view instead of leaving
                // the page. Only when no video view is showing does the WebView go back one entry.
                if (webviewChromeClient != null && webviewChromeClient.getVideoView() != null)
                {
                    webviewChromeClient.onHideCustomView();
                }
                else
                {
                    webview.goBack();
                }
            }
            // Returning true consumes the key, so the superclass never sees this Back press.
            onKeyDown = true;
        }
        else
        {
            // Any other key, or a Back press with no history and no defined back, goes to the
            // superclass's handling.
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    private void setOperationImageStatus()
    {
        // The back button shows an enabled selector or a disabled image, depending on canGoBack.
        // The forward button is hidden entirely, not disabled, when there is nothing ahead.
        if (getWebview().canGoBack())
        {
            backButton.setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        }
        else
        {
            backButton.setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }

        if (getWebview().canGoForward())
        {
            forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        }
        else
        {
            forwardButton.setVisibility(View.GONE);
        }
    }

    private void initViewsEvent()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (getWebview().canGoBack())
                {
                    getWebview().goBack();
                    // The button status is refreshed right after the call. onPageFinished
                    // refreshes it again once the page has loaded.
                    setOperationImageStatus();
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (getWebview().canGoForward())
                {
                    getWebview().goForward();
                    setOperationImageStatus();
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getWebview().reload();
            }
        });

        webviewClient.setmLightAppListener(new H5WebViewClient.LightAppListener()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // type stays 0, which is UNKNOWN_TYPE, when there is no hit-test result, so the
                // check below then fails.
                int type = 0;
                WebView.HitTestResult hr = view.getHitTestResult();
                if (hr != null)
                {
                    type = hr.getType();
                }
            
                if (isUserClicked)
                {
                    // HitTestResult.SRC_ANCHOR_TYPE 正常页面 2/SRC_ANCHOR_TYPE
                    // 3/EDIT_TEXT_TYPE 推荐页面
                    // HitTestResult.SRC_IMAGE_ANCHOR_TYPE 搜索框有关
                    // UNKNOWN_TYPE 有可能是入口
                    // 需要正常页面或者入口页面的历史
                    if (hr != null && type > WebView.HitTestResult.UNKNOWN_TYPE)
                    {
                        // 去重
                        if (mLastUrl != null)
                        {
                            // Worked example: the page finishes on A and the user taps a link to
                            // B. mLastUrl is A and the list is empty, so A is added. A later
                            // tapped load that starts while mLastUrl still equals the last entry
                            // adds nothing.
                            if (historyUrls.isEmpty()
                                    || (!historyUrls.isEmpty() && !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl)))
                            {
                                historyUrls.add(mLastUrl);
                            }
                        }
                        // The flag is cleared only when the hit test matched. A touch whose result
                        // stays UNKNOWN_TYPE keeps the flag set for the next load.
                        isUserClicked = false;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                setOperationImageStatus();
                // The URL is stored after the status update, so the next onPageStarted can push
                // this page into the history list.
                mLastUrl = url;
            }
        });

        webview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                isUserClicked = true;
                // Returning false leaves the touch for the WebView to handle normally. The
                // listener only records that a touch happened.
                return false;
            }
        });

        // getWebViewChromeClient builds a new client on every call. This second call replaces the
        // client set in onCreate, and webviewChromeClient now refers to the instance actually
        // installed.
        webview.setWebChromeClient(getWebViewChromeClient());

    }

    public void close(H5NativeRequest request, H5NativeResponse response)
    {
        finish();
    }

    /**
     * 关闭轻应用webview的父webview缩放设置，支持轻应用包含h5页面时使用
     * 
     * @param request
     * @param response
     */
    public void disableUseWideViewPort(H5NativeRequest request, H5NativeResponse response)
    {
        if (webview != null)
        {
            // Only the wide viewport is turned off. The zoom and layout settings from onCreate
            // stay as they are.
            webview.getSettings().setUseWideViewPort(false);
        }
    }

    public void hideOptionMenu(H5NativeRequest request, H5NativeResponse response)
    {
        // INVISIBLE hides the right button but keeps its space in the title bar. mTitleBar comes
        // from the superclass.
        this.mTitleBar.setRightBtnStatus(View.INVISIBLE);

    }

    public void showOptionMenu(H5NativeRequest request, H5NativeResponse response)
    {
        this.mTitleBar.setRightBtnStatus(View.VISIBLE);
    }

    public WebView getWebview()
    {
        return webview;
    }

    /**
     * 设置下方导航的隐藏与显示
     * 
     * @param visibility
     */
    public void switchNavigationBar(int visibility)
    {
        // The visibility value is applied as passed, for example View.GONE to remove the bar from
        // the layout.
        bottom_operation_layout.setVisibility(visibility);
    }

    public H5WebViewClient getWebViewClient()
    {
        return webviewClient;
    }

    public H5WebViewChromeClient getWebViewChromeClient()
    {
        webviewChromeClient = new H5WebViewChromeClient(this)
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // The bar is made visible on every update and hidden when the value is outside 0
                // to 99. For example, 45 shows 45 and 100 hides the bar.
                loadingProgressBar.setVisibility(View.VISIBLE);
                if (newProgress >= 0 && newProgress < 100)
                {
                    loadingProgressBar.setProgress(newProgress);
                }
                else
                {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }

            // 上传文件的方法，低版本适配
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)
            {
                // The older overloads all pass through to the single-argument form, which stores
                // the callback and opens the picker.
                openFileChooser(uploadFile);
            }

            // 上传文件的方法,低版本适配
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)
            {
                openFileChooser(uploadFile);
            }

            // 上传文件的方法,低版本适配
            public void openFileChooser(ValueCallback<Uri> uploadFile)
            {
                H5AppActivity.this.mUploadFileCallBack = uploadFile;
                // 显示相册list
                selectPicFile(uploadFile);
            }

            // 上传文件的方法，高版本接口调用
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
            {
                if (mUploadFileCallBack_v500 != null)
                {
                    // A callback that is still pending is answered with null first, so the page's
                    // earlier chooser request ends before the new callback is stored.
                    mUploadFileCallBack_v500.onReceiveValue(null);
                }
                mUploadFileCallBack_v500 = filePathCallback;

                selectPicFile(filePathCallback);

                // Returning true tells the WebView that the app shows the chooser itself.
                // filePathCallback must therefore be answered later, through the selectPicFile
                // flow.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                setTitleBarTitle(title);
            }
        };
        return webviewChromeClient;
    }

    public void openBrowser()
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The URL is cut before its last "ticket=" parameter before it is handed to another
            // app. A null URL becomes an empty string.
            String url = removeTicketParam(webview.getUrl());
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
        catch (Exception e)
        {

            // Any exception thrown while building or starting the intent ends here, with a toast
            // asking the user to install a browser.
            ToastUtils.showMessage(this, "请安装第三方浏览器后打开!");
        }
    }

    private String removeTicketParam(String url)
    {
        String newUrl = "";
        if (url != null)
        {
            // Example: "p?x=1&ticket=9&y=2" gives an index of 6. substring(0, 5) drops the "&" as
            // well and returns "p?x=1", losing everything after it too. If "ticket=" is absent or
            // sits at index 0, the URL is returned unchanged.
            int index = url.lastIndexOf("ticket=");
            if (index > 0)
            {
                newUrl = url.substring(0, index - 1);
            }
            else
            {
                newUrl = url;
            }
        }
        return newUrl;
    }

    public void callBackByData(JSONObject jsonObject, H5NativeRequest request, H5NativeResponse response, boolean settedErrRep)
    {
        // Does nothing unless both the request and the response are non-null.
        if (response != null && request != null)
        {
            if (jsonObject != null)
            {
                // A non-null jsonObject becomes the response data. A null one marks the response
                // failed with a cancel message, unless settedErrRep says the caller has already
                // set the outcome.
                response.setData(jsonObject);
            }
            else
            {
                if (!settedErrRep)
                {
                    response.setSuccess(false);
                    response.setError("用户取消操作");
                }
            }
            // Every handled case ends here, passing the request and the filled response to the
            // client's AsynloadResult.
            getWebViewClient().AsynloadResult(request, response, true);
        }

    }
}

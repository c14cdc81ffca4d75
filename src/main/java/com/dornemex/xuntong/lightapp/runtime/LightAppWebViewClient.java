/*
 * Runs a WebView client for hybrid light apps that serves some requests from a local zip package,
 * passes "xuntong:" bridge calls to a native provider, and sends phone, mail and payment links to
 * other apps. setAppDataItem1 opens the app's zip and reads its config, which sets the intercept
 * path; the shouldInterceptRequest overloads then call handleHybridRequest, which maps matching
 * URLs to zip entries. Bridge URLs from onLoadResource or shouldOverrideUrlLoading go to a thread
 * pool, run through process one at a time, and reach the page through AsynloadResult on the UI
 * thread. The first page URL, the first redirect and a back-key flag decide when a back navigation
 * closes the activity, and onDestroy shuts the pool.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.domain.HybridAppDBEntity;
import com.melvenix.android.ui.fragment.JobFragment;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.ui.portal.CloudAppFragment;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.provider.XuntongJSBridgeProvider;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.WebAppManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.AssetConfigEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.HybridFileUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class LightAppWebViewClient extends WebViewClient {
    /**
     * Any URL starting with this prefix is taken as a bridge call rather than a page to load; the
     * field is public, static and not final.
     */
    public static String SCHEMA = "xuntong:";
    /**
     * Each constructor builds its own fixed pool of this many threads, so each client instance
     * owns a separate pool.
     */
    public static int NUM_THREADS = 20;
    /**
     * Holds the first non-bridge URL passed to shouldOverrideUrlLoading; it is set once and not
     * reset in this class.
     */
    private String reDirectedUrl = null;
    private boolean isFirstUrl = true;
    /**
     * Filled by the first onPageStarted call only; compared with view.getUrl() in the back-key
     * check.
     */
    private String mFirstUrl = "";
    /**
     * Set by the host through setOnKeyBackFlag; cleared on each non-bridge override that does not
     * close the page, and on every page finish.
     */
    private boolean mOnKeyBack = false;
    /**
     * Reset to false at the start of each process call; if a bridge handler sets it to true,
     * process does not post a JavaScript callback for that request.
     */
    private boolean isAsynLoadUrl = false;

    /**
     * Each constructor sets exactly one host, lightAppActivity, jobFragment or cloudAppFragment,
     * and leaves the other two null; later code checks them in that order.
     */
    protected LightAppActivity lightAppActivity;
    protected CloudAppFragment cloudAppFragment;
    /**
     * Only the two-argument activity constructor sets this; when it is non-blank, onPageFinished
     * loads it into the page's #commentFrame.
     */
    private String mUrl = "";
    protected WebView webview;
    protected JobFragment jobFragment;
    protected ExecutorService executorSevice;// 线程池
    protected XuntongJSBridgeProvider jsBridge;
    private String INNER_SCHEMA_HEAD = "http:|ftp:|";
    private LightAppListener mLightAppListener;
    /**
     * Set only when the entity passed to setAppDataItem1 has a non-empty zip path and the zip
     * opens without a ZipException; otherwise the field keeps its previous value.
     */
    private ZipFile mZipFile;
    private HybridAppDBEntity mAppDataItem1;

    public HybridAppDBEntity getAppDataItem1() {
        return mAppDataItem1;
    }

    /**
     * Stores the entity, opens its zip, then reads a config file named envType_appId_version under
     * tempDownload. For example, env "E", app "a1" and version "2" give ".../tempDownload/E_a1_2".
     * A non-null config overwrites the entity's intercept path, entry URL and routers.
     */
    public void setAppDataItem1(HybridAppDBEntity dataItem1) {
        this.mAppDataItem1 = dataItem1;
        if (mAppDataItem1 != null && !TextUtils.isEmpty(mAppDataItem1.getZipPath())) {
            try {
                mZipFile = new ZipFile(mAppDataItem1.getZipPath());
            } catch (ZipException e) {
                e.printStackTrace();
            }
            //zipreader config
            String zipConfigPath = IDataItem.mBaseSDPath + File.separator + "tempDownload/";
            // The environment comes from the WebAppManager singleton, so the same app and version
            // can have one config per environment.
            String configFilePath = zipConfigPath + WebAppManager.getInstance().getCurrentEnvType().toString() + "_"
                    + mAppDataItem1.getAppId() + "_" + mAppDataItem1.getVersion();
            AssetConfigEntity config = HybridFileUtils.getConfig(configFilePath);
            // With no config, the entity keeps its own base path; if that is empty,
            // handleHybridRequest intercepts nothing.
            if (config != null) {
                mAppDataItem1.setBaseServerPath(config.getInterceptPath());//拦截地址
                mAppDataItem1.setFirstLoadUrl(config.getAppIndex());//入口地址
                if (config.getRouters() != null) {
                    // Routers are stored as a JSON string through Gson; a null router list clears
                    // any earlier value.
                    String routers = GsonHelper.getInstance().toJson(config.getRouters());//跳转地址
                    mAppDataItem1.setRouters(routers);
                } else {
                    mAppDataItem1.setRouters(null);
                }
            }
        }
    }

    /**
     * Activity host without a frame URL; the WebView is taken from the activity, so the activity
     * must already have created it.
     */
    public LightAppWebViewClient(LightAppActivity lightAppActivity) {
        this.lightAppActivity = lightAppActivity;
        webview = this.lightAppActivity.getWebview();
        jsBridge = new XuntongJSBridgeProvider();
        executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
    }

    /**
     * Same as the single-argument activity constructor, but also keeps url for injection into
     * #commentFrame after each page finishes.
     */
    public LightAppWebViewClient(LightAppActivity lightAppActivity, String url) {
        mUrl = url;
        this.lightAppActivity = lightAppActivity;
        webview = this.lightAppActivity.getWebview();
        jsBridge = new XuntongJSBridgeProvider();
        executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
    }

    /**
     * Fragment hosts are used through getActivity() for finishing checks and intents, so the
     * fragment must be attached while bridge calls or special schemes arrive.
     */
    public LightAppWebViewClient(JobFragment jobFragment) {
        this.jobFragment = jobFragment;
        webview = this.jobFragment.getWebview();
        jsBridge = new XuntongJSBridgeProvider();
        executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
    }

    public LightAppWebViewClient(CloudAppFragment cloudAppFragment) {
        this.cloudAppFragment = cloudAppFragment;
        webview = this.cloudAppFragment.getWebview();
        jsBridge = new XuntongJSBridgeProvider();
        executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
    }


    @Override
    public void onLoadResource(com.tencent.smtt.sdk.WebView view, String url) {
        super.onLoadResource(view, url);
        // Bridge calls can come as resource loads, for example from an iframe, as well as
        // navigations; the boolean result is ignored here.
        paserJSBirdgeSchema(url);
    }

    /**
     * <li>api21以前的拦截</li>
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String url) {
        WebResourceResponse response = null;
        // Each version-specific overload intercepts only in its own API range, so a URL is checked
        // once there; returning null lets the network load it.
        if (Build.VERSION.SDK_INT < 21) {
            response = intercept(url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(webView, url);
    }

    /**
     * <li>api21及以上的拦截</li>
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
        WebResourceResponse response = null;
        // On API 21 and above the URL is taken from the request object, because this overload
        // receives no plain string.
        if (Build.VERSION.SDK_INT >= 21) {
            String url = webResourceRequest.getUrl().toString();
            response = intercept(url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * <li>带 Bundle 参数的拦截</li>
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
        WebResourceResponse response = null;
        // This overload intercepts on any API level, as long as the request is non-null.
        if (webResourceRequest != null) {
            String url = webResourceRequest.getUrl().toString();
            response = intercept(url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
    }

    /**
     * Returns handleHybridRequest's result unchanged; null means the request is not served
     * locally.
     */
    private WebResourceResponse intercept(String url) {
        WebResourceResponse response = handleHybridRequest(url);
        if (response != null) {
            return response;
        } else {
            return null;
        }
    }


    public WebResourceResponse handleHybridRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.indexOf("?") != -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        // The query is removed first, so "a#b?c" becomes "a#b" and then "a".
        if (url.indexOf("#") != -1) {
            url = url.substring(0, url.indexOf("#"));
        }

        if (mAppDataItem1 != null) {
            String baseServerPath = mAppDataItem1.getBaseServerPath();
            // The URL is checked again because stripping can empty it, as with "?x".
            if (!TextUtils.isEmpty(baseServerPath) && !TextUtils.isEmpty(url) && url.startsWith(baseServerPath)) {
                String path = url.substring(baseServerPath.length());
                // The MIME type comes from the stripped full URL, so it follows the file
                // extension.
                WebResourceResponse response = getResourceFromZip(path, MimeUtils.getMimeType(url));
                return response;
            }
        }
        return null;
    }

    /**
     * Returns null when no zip is open, when the entry does not exist, or on a ZipException. The
     * entry name is "leader" plus the path with no separator added, so the intercept path decides
     * whether a slash is included.
     */
    private WebResourceResponse getResourceFromZip(String path, String mimeType) {
        WebResourceResponse response = null;
        if (mZipFile != null) {
            try {
                FileHeader fileHeader = mZipFile.getFileHeader("leader" + path);
                if (fileHeader != null) {
                    // The stream goes to the WebView inside the response, which reads it; it is
                    // not closed here.
                    InputStream inputStream = mZipFile.getInputStream(fileHeader);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // The charset is always set to utf-8, whatever the file is.
                        response = new WebResourceResponse(mimeType, "utf-8", inputStream);
                    }
                }
            } catch (ZipException e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * 解析以 xuntong: 开头的 schema，交给线程池处理
     */
    private boolean paserJSBirdgeSchema(final String url) {
        if (!url.startsWith(SCHEMA)) {
            return false;
        }
        KLog.d("LightAppWebViewClient", "onLoadResource url:" + url);
        try {
            if (lightAppActivity != null) {
                // Skipping a shut-down pool prevents RejectedExecutionException after onDestroy;
                // any other exception is caught below and logged.
                if (!executorSevice.isShutdown() && !lightAppActivity.isFinishing()) {
                    executorSevice.execute(new Runnable() {
                        @Override
                        public void run() {
                            process(url);
                        }
                    });
                }
            } else if (jobFragment != null) {
                if (!executorSevice.isShutdown() && !jobFragment.getActivity().isFinishing()) {
                    executorSevice.execute(new Runnable() {
                        @Override
                        public void run() {
                            process(url);
                        }
                    });
                }
            } else if (cloudAppFragment != null) {
                if (!executorSevice.isShutdown() && !cloudAppFragment.getActivity().isFinishing()) {
                    executorSevice.execute(new Runnable() {
                        @Override
                        public void run() {
                            process(url);
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtil.e("LightAppWebViewClient", "LightAppWebViewClient:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
        KLog.d("LightAppWebViewClient", "shouldOverrideUrlLoading url:" + url);
        if (paserJSBirdgeSchema(url)) {
            return true;
        } else if (url != null && url.equals(reDirectedUrl) && mFirstUrl.equals(view.getUrl()) && mOnKeyBack) {
            view.stopLoading();
            if (this.lightAppActivity != null) {
                this.lightAppActivity.finish();
            }
            mOnKeyBack = false;
            return true;
        } else {
            mOnKeyBack = false;
        }
        // Only the first non-bridge URL is recorded; later navigations never replace it.
        if (!url.startsWith(SCHEMA) && reDirectedUrl == null) {
            reDirectedUrl = url;
        }

        // Returns true for these schemes whether or not an app handles them, so the WebView never
        // loads them; a failed start, such as no matching activity, is only logged.
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                || url.startsWith("mailto:") || url.startsWith("weixin:") || url.startsWith("alipays:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (this.lightAppActivity != null) {
                    this.lightAppActivity.startActivity(intent);
                } else if (jobFragment != null) {
                    jobFragment.getActivity().startActivity(intent);
                } else if (cloudAppFragment != null) {
                    cloudAppFragment.getActivity().startActivity(intent);
                }
                return true;
            } catch (Exception e) {
                Log.e("LightAppWebViewClient", e.getMessage());
                return true;
            }
        } else {
            return super.shouldOverrideUrlLoading(view, url);

        }
    }


    /**
     * 解析javascript过来的数据
     */
    private synchronized void process(final String reqString) {
        // The flag is cleared before dispatch so a handler can set it for this request only.
        setAsynLoadUrl(false);
        LightAppNativeRequest req = new LightAppNativeRequest();
        LightAppNativeResponse resp = new LightAppNativeResponse();
        // The job fragment host is never attached to the request; only the activity context or the
        // cloud fragment is passed.
        if (this.lightAppActivity != null) {
            req.setContext(this.lightAppActivity);
        }
        if (cloudAppFragment != null) {
            req.setCloudAppFragment(cloudAppFragment);
        }
        try {
            req.parse(reqString);
            if ("getPersonInfo".equals(req.getMethod())) {
                jsBridge.getPersonInfo(req, resp);
            } else if ("setWebViewTitle".equals(req.getMethod())) {
                jsBridge.setWebViewTitle(req, resp);
            } else if ("hideWebViewTitle".equals(req.getMethod())) {
                jsBridge.hideWebViewTitle(req, resp);
            } else if ("hideOptionMenu".equals(req.getMethod())) {
                jsBridge.hideOptionMenu(req, resp);
            } else if ("showOptionMenu".equals(req.getMethod())) {
                jsBridge.showOptionMenu(req, resp);
            } else if ("getNetworkType".equals(req.getMethod())) {
                jsBridge.getNetworkType(req, resp);
            } else if ("gotoApp".equals(req.getMethod())) {
                jsBridge.gotoApp(req, resp);
            } else if ("share".equals(req.getMethod())) {
                jsBridge.gotoShare(req, resp);
            } else if ("phoneCall".equals(req.getMethod())) {
                jsBridge.phoneCall(req, resp);
            } else if ("gotoChat".equals(req.getMethod())) {
                jsBridge.gotoChat(req, resp);
            } else if ("switchCompany".equals(req.getMethod())) {
                jsBridge.gotoSwitchCompany(req, resp);
            } else if ("disableUseWideViewPort".equals(req.getMethod())) {
                jsBridge.disableUseWideViewPort(req, resp);
            } else if ("personInfo".equals(req.getMethod())) {
                jsBridge.personInfo(req, resp);
            }else if ("chat".equals(req.getMethod())) {
                jsBridge.chat(req, resp);
            }else if ("close".equals(req.getMethod())) {
                jsBridge.close(req, resp);
            }else if ("selectPerson".equals(req.getMethod())) {
                jsBridge.selectPerson(req, resp);
            }else if ("fetchAvatar".equals(req.getMethod())) {
                jsBridge.fetchAvatar(req, resp);
            } else if ("joinBandCallback".equals(req.getMethod())) {
                jsBridge.joinCompany(req, resp);
            } else if ("socialShare".equals(req.getMethod())) {
                jsBridge.weChatShare(req, resp);
            } else if ("localFunction".equals(req.getMethod())) {
                jsBridge.localFunction(req, resp);
            } else if ("selectFile".equals(req.getMethod())) {
                jsBridge.selectFile(req, resp);
            } else if ("showFile".equals(req.getMethod())) {
                jsBridge.showFile(req, resp);
            } else if ("scanQRCode".equals(req.getMethod())) {
                jsBridge.scanQRCode(req, resp);
            } else if ("newscanQRCode".equals(req.getMethod())) {
                jsBridge.newscanQRCode(req, resp);
            } else if ("selectOrg".equals(req.getMethod())) {
                jsBridge.selectOrg(req, resp);
            } else if ("selectPic".equals(req.getMethod())) {
                jsBridge.selectPic(req, resp);
            } else if ("selectPersons".equals(req.getMethod())) {
                jsBridge.selectPersons(req, resp);
            } else if ("selectDepts".equals(req.getMethod())) {
                jsBridge.selectDepts(req, resp);
            } else if ("getCurrentPosition".equals(req.getMethod())) {
                jsBridge.getCurrentPosition(req, resp);
            } else if ("getCurrentLatLon".equals(req.getMethod())) {
                jsBridge.getCurrentLatLon(req, resp);
            }else if ("quitCompany".equals(req.getMethod())) {
                jsBridge.quitCompany(req, resp);
            }else if ("gotoMyFile".equals(req.getMethod())) {
                jsBridge.gotoMyFile(req, resp);
            }else if ("createPop".equals(req.getMethod())) {
                jsBridge.createPop(req, resp);
            }else if ("closePop".equals(req.getMethod())) {
                jsBridge.closePop(req, resp);
            }else if ("getPersonDepartment".equals(req.getMethod())) {
                jsBridge.getPersonDepartment(req, resp);
            }else if ("getAdminOpenId".equals(req.getMethod())) {
                jsBridge.getAdminOpenId(req, resp);
            }else if ("setWebViewTitleBar".equals(req.getMethod())) {
                jsBridge.setWebViewTitleBar(req, resp);
            }else if ("getLocation".equals(req.getMethod())) {
                jsBridge.getLocation(req, resp);
            }else if ("selectLocation".equals(req.getMethod())) {
                jsBridge.selectLocation(req, resp);
            }else if ("defback".equals(req.getMethod())) {
                jsBridge.defback(req, resp);
            }else if ("setDepartmentHeader".equals(req.getMethod())) {
                jsBridge.setDepartmentHeader(req, resp);
            }else if ("showNavigationBar".equals(req.getMethod())) {
                jsBridge.showNavigationBar(req, resp);
            }else if ("hideNavigationBar".equals(req.getMethod())) {
                jsBridge.hideNavigationBar(req, resp);
            }else if ("closeWebView".equals(req.getMethod())) {
                jsBridge.closeWebView(req, resp);
            }else if ("getExistApps".equals(req.getMethod())) {
                jsBridge.getExistApps(req, resp);
            }else if ("addCloudApp".equals(req.getMethod())) {
                jsBridge.addCloudApp(req, resp);
            }else if ("openCloudApp".equals(req.getMethod())) {
                jsBridge.openCloudAPP(req, resp);
            }else if ("previewImage".equals(req.getMethod())) {
                jsBridge.previewImage(req, resp);
            }else if ("getMessageById".equals(req.getMethod())) {
                jsBridge.getMessageByMsgId(req, resp);
            }else if ("selectCamera".equals(req.getMethod())) {
                jsBridge.selectCamera(req, resp);
            }else if ("startRecord".equals(req.getMethod())) {
                jsBridge.startRecord(req, resp);
            }else if ("stopRecord".equals(req.getMethod())) {
                jsBridge.stopRecord(req, resp);
            }else if ("getPubAccInfo".equals(req.getMethod())) {
                jsBridge.getPubAccInfo(req, resp);
            }else if ("managerCountQuery".equals(req.getMethod())) {
                jsBridge.managerCountQuery(req, resp);
            }else if ("openNewWebView".equals(req.getMethod())) {
                jsBridge.openNewWebView(req, resp);
            }else if ("appBack".equals(req.getMethod())) {
                jsBridge.appBack(req, resp);
            }else if ("openLocalApp".equals(req.getMethod())) {
                jsBridge.openLocalApp(req, resp);
            }else if ("openPublicAccount".equals(req.getMethod())) {
                jsBridge.openPublicAccount(req, resp);
            }else if ("goToPersonView".equals(req.getMethod())) {
                jsBridge.goToPersonView(req, resp);
            }else if ("openSearchView".equals(req.getMethod())) {
                jsBridge.openSearchView(req, resp);
            }else if ("getPublicMessage".equals(req.getMethod())) {
                jsBridge.getPublicMessage(req, resp);
            }else if ("cleanPidcache".equals(req.getMethod())) {
                jsBridge.cleanPidcache(req, resp);
            }

        } catch (Exception e) {
            // A parse or handler exception becomes a failure response, and it is still sent to the
            // page below.
            resp.fail(e.getMessage());
        }

        // The callback is posted only when no handler set the async flag during this call.
        AsynloadResult(req, resp, !isAsynLoadUrl);
    }

    /**
     * When is is true, posts the encoded response to the UI thread, because loadUrl must run
     * there. For example, callbackId "7" and data {"ok":1} give
     * "javascript:XuntongJSBridge.handleMessageFromXT(7,{"ok":1})".
     */
    public void AsynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp, boolean is) {
        if (is) {
            // Values are read on the worker thread before posting, and both are inserted as-is
            // into the script, so each must already be a valid JavaScript expression.
            final String callbackId = req.getCallbackId();
            final String data = resp.encode();
            webview.post(new Runnable() {
                @Override
                public void run() {
                    String ret = String.format("javascript:XuntongJSBridge.handleMessageFromXT(%s,%s)",
                            callbackId, data);
                    webview.loadUrl(ret);
                }
            });
        }
    }


    /**
     * shutdown lets queued bridge tasks finish but refuses new ones; paserJSBirdgeSchema checks
     * isShutdown before submitting.
     */
    public void onDestroy() {
        if (this.executorSevice != null) {
            this.executorSevice.shutdown();
        }
    }

    @Override
    public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
        // Only the first page start is recorded, so later pages do not move the back-key
        // reference.
        if (this.isFirstUrl) {
            mFirstUrl = url;
            this.isFirstUrl = false;
        }
        super.onPageStarted(view, url, favicon);
        if (mLightAppListener != null) {
            mLightAppListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
        super.onPageFinished(view, url);
        // Clearing the flag here limits the back-key close case to navigations that happen before
        // the page finishes loading.
        mOnKeyBack = false;
        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, url);
        }
        //注入本地JS,设置frame
        if (!StringUtils.isBlank(mUrl)) {
            // Uses jQuery's load on #commentFrame, so the page needs jQuery and that element; mUrl
            // is placed as-is between single quotes.
            String frameHtml = "$('#commentFrame').load('%s');\n";
            frameHtml = String.format(frameHtml, mUrl);
            webview.loadUrl("javascript:" + frameHtml);
        }
    }

    @Override
    public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
        // Passes to the default handling; no custom error page is shown.
        super.onReceivedError(webView, i, s, s1);
    }


    @Override
    public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Passes to the default SSL handling, with no extra decision made here.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    /**
     * Optional host callback, notified after the default start and finish handling; it is skipped
     * while null.
     */
    public interface LightAppListener {

        void onPageFinished(com.tencent.smtt.sdk.WebView view, String url);

        void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon);
    }

    public LightAppListener getmLightAppListener() {
        return mLightAppListener;
    }

    public void setmLightAppListener(LightAppListener mLightAppListener) {
        this.mLightAppListener = mLightAppListener;
    }

    /**
     * The host calls this when the back key is pressed, before the resulting navigation reaches
     * shouldOverrideUrlLoading.
     */
    public void setOnKeyBackFlag(boolean isOnKeyBack) {
        this.mOnKeyBack = isOnKeyBack;
    }

    public boolean isAsynLoadUrl() {
        return isAsynLoadUrl;
    }

    /**
     * Can be set by a bridge handler while process is running to stop the automatic callback for
     * that request.
     */
    public void setAsynLoadUrl(boolean isAsynLoadUrl) {
        this.isAsynLoadUrl = isAsynLoadUrl;
    }
}

/*
 * Serves a hybrid web app inside a WebView. When a resource URL falls under the configured
 * intercept path, its response is read from the app's zip package. URLs that begin with the
 * "xuntong:" scheme become native bridge calls. A data-item setter opens the zip and reads an
 * asset config from a local download folder, which sets the intercept path, first page and
 * routers. Bridge URLs are queued on a thread pool, parsed and dispatched by method name, and each
 * result is posted back to the page as a JavaScript callback. Navigation callbacks track the first
 * URL, the first redirect and a back-key flag that closes the hosting activity; onDestroy must be
 * called to shut the pool down.
 */
package com.dornemex.xuntong.lightapp.runtime.newlightapp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.melvenix.android.domain.HybridAppDBEntity;
import com.melvenix.android.ui.fragment.JobFragment;
import com.melvenix.android.ui.fragment.WorkBenchFragment;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.provider.XuntongJSBridgeProvider;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class H5WebViewClient extends WebViewClient {

	/**
	 * First non-bridge URL that reaches shouldOverrideUrlLoading. It is set once and never
	 * cleared, so later redirects do not replace it.
	 */
	private String reDirectedUrl = null;

	/**
	 * Prefix that marks bridge-call URLs. It is static and not final, so one value is shared by
	 * every instance.
	 */
	public static String SCHEMA = "xuntong:";

	protected WorkBenchFragment lightAppActivity;

	protected WebView webview;

	protected JobFragment jobFragment;

	/**
	 * Only mAppDataItem1 supplies the intercept path read in handleHybridRequest. Both setters
	 * assign the shared mZipFile, so whichever setter ran last decides which package is served.
	 */
	private IDataItem mAppDataItem;
	private HybridAppDBEntity mAppDataItem1;

	/**
	 * Together with mFirstUrl, records the URL of the first onPageStarted. The back-key check in
	 * shouldOverrideUrlLoading compares the view's current URL against it.
	 */
	private boolean isFirstUrl = true;

	private String mFirstUrl = "";
	/**
	 * 回退键
	 */
	private boolean mOnKeyBack = false;

	private LightAppListener mLightAppListener;

	/**
	 * process clears this before each dispatch. If it is true when dispatch ends, AsynloadResult
	 * skips the automatic JavaScript callback.
	 */
	private boolean isAsynLoadUrl = false;
    private ZipFile mZipFile;
	public interface LightAppListener {

		/**
		 * 页面加载结束回调
		 *
		 * @param webView
		 * @param url
		 */
		public void onPageFinished(WebView webView, String url);

		/**
		 * 页面加载开始回调
		 *
		 * @param view
		 * @param url
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon);
	}

	/**
	 * Read only in the constructor, so changing it affects only clients created afterwards.
	 */
	public static int NUM_THREADS = 20;
	protected XuntongJSBridgeProvider jsBridge;
	protected ExecutorService executorSevice;

	/**
	 * Takes the WebView from the fragment once, at construction. jobFragment stays null here, so
	 * bridge and intent paths use lightAppActivity.
	 */
	public H5WebViewClient(WorkBenchFragment context) {
		lightAppActivity = context;
		webview = lightAppActivity.getWebview();
		jsBridge = new XuntongJSBridgeProvider();
		executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
	}

	public IDataItem getAppDataItem() {
		return this.mAppDataItem;
	}

	public HybridAppDBEntity getAppDataItem1(){
		return mAppDataItem1;
	}
	/**
	 * Opens the package zip and then overrides the item's intercept path, first URL and routers
	 * from a config found under tempDownload. If the ZipException path is taken, mZipFile keeps
	 * whatever it held before.
	 */
	public void setAppDataItem1(HybridAppDBEntity dataItem){
		this.mAppDataItem1 = dataItem;
		if (mAppDataItem1!=null&&!TextUtils.isEmpty(mAppDataItem1.getZipPath())) {
			try {
				mZipFile=new ZipFile(mAppDataItem1.getZipPath());
			} catch (ZipException e) {
				e.printStackTrace();
			}
			String path = IDataItem.mBaseSDPath + File.separator
					+"tempDownload/";
			// The folder name joins environment, app id and version with underscores; for example
			// an environment string TEST, id 42 and version 3 give tempDownload/TEST_42_3.
			String iphoneAppPath =path +  WebAppManager.getInstance().getCurrentEnvType().toString()+"_" + mAppDataItem1.getAppId() + "_" + mAppDataItem1.getVersion();
			AssetConfigEntity assetConfigEntity = HybridFileUtils.getConfig(iphoneAppPath);
			// With no config found, the item keeps the paths it already had.
			if (assetConfigEntity != null){
				mAppDataItem1.setBaseServerPath(assetConfigEntity.getInterceptPath());
				mAppDataItem1.setFirstLoadUrl(assetConfigEntity.getAppIndex());
				if(assetConfigEntity.getRouters() != null){
					// Routers are stored as a JSON string; a missing router list explicitly clears
					// any previous value.
					mAppDataItem1.setRouters(GsonHelper.getInstance().toJson(assetConfigEntity.getRouters()));
				}else {
					mAppDataItem1.setRouters(null);
				}
			}
		}
	}
	/**
	 * Same loading steps as setAppDataItem1, but for the IDataItem form, whose zip path comes from
	 * getZipFilePath. It does not change the intercept path used by handleHybridRequest.
	 */
	public void setAppDataItem(IDataItem dataItem) {
		this.mAppDataItem = dataItem;
		if (mAppDataItem!=null&&!TextUtils.isEmpty(mAppDataItem.getZipFilePath())) {
			try {
				mZipFile=new ZipFile(mAppDataItem.getZipFilePath());
			} catch (ZipException e) {
				e.printStackTrace();
			}
			String path = IDataItem.mBaseSDPath + File.separator
					+"tempDownload/";
			String iphoneAppPath =path +  WebAppManager.getInstance().getCurrentEnvType().toString()+"_" + mAppDataItem.getAppId() + "_" + mAppDataItem.getVersion();
			AssetConfigEntity assetConfigEntity = HybridFileUtils.getConfig(iphoneAppPath);
			if (assetConfigEntity != null){
				mAppDataItem.setBaseServerPath(assetConfigEntity.getInterceptPath());
				mAppDataItem.setFirstLoadUrl(assetConfigEntity.getAppIndex());
				if(assetConfigEntity.getRouters() != null){
					mAppDataItem.setRouters(GsonHelper.getInstance().toJson(assetConfigEntity.getRouters()));
				}else {
					mAppDataItem.setRouters(null);
				}
			}
		}
	}

	private String INNER_SCHEMA_HEAD = "http:|ftp:|";

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// The return value is ignored here; the call is made so that bridge URLs loaded as
		// resources are also dispatched.
		paserJSBirdgeSchema(url);
	}

	/**
	 * Returns true for any URL starting with SCHEMA and false otherwise. A bridge URL is dropped,
	 * while still reporting true, when the pool is shut down or the hosting activity is finishing.
	 * Exceptions raised while queuing are logged, and the result stays true.
	 */
	private boolean paserJSBirdgeSchema(final String url) {
		boolean result = false;
		if (url.startsWith(SCHEMA)) {
			KLog.d("LightAppWebViewClient", "onLoadResource url:" + url);
			try {
				if (lightAppActivity != null) {
					if (executorSevice.isShutdown())
						return true;
					if(lightAppActivity.getActivity().isFinishing())
						return true;
					// process runs off the UI thread; its result returns to the page through
					// webview.post in AsynloadResult.
					executorSevice.execute(new Runnable() {

						@Override
						public void run() {
							process(url);
						}
					});
				} else if (jobFragment != null) {
					if (executorSevice.isShutdown())
						return true;
					if (jobFragment.getActivity().isFinishing()) {
						return true;
					}
					executorSevice.execute(new Runnable() {

						@Override
						public void run() {
							process(url);
						}
					});
				}
			} catch(Exception e){
				LogUtil.e("LightAppWebViewClient", "LightAppWebViewClient:"
						+ e.getMessage());
			}
			// Marks the URL as consumed, so shouldOverrideUrlLoading returns true and the WebView
			// never navigates to a bridge URL.
			result = true;
		}

		return result;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		KLog.d("LightAppWebViewClient", "shouldOverrideUrlLoading url:" + url);
		// Bridge URLs skip all branches below and fall through to return true.
		boolean result = paserJSBirdgeSchema(url);
		if (!result) {
			// Closes the activity when the page tries to reach the first recorded redirect while
			// still on the first page and a back press is pending. This makes backing out of the
			// start page leave the app instead of looping.
			if (url != null && url.equals(reDirectedUrl)
					&& mFirstUrl.equals(view.getUrl()) && mOnKeyBack) {
				// 拦截硬件返回键。
				view.stopLoading();
				if (lightAppActivity != null) {
					lightAppActivity.getActivity().finish();
				}
				mOnKeyBack = false;
			} else if (url != null && url.contains("appBack")) {
				// 拦截自定义的返回键。
				view.stopLoading();
				if (lightAppActivity != null) {
					lightAppActivity.getActivity().finish();
				}
				mOnKeyBack = false;
			} else {
				mOnKeyBack = false;
				if (!url.startsWith(SCHEMA)) {
					if (reDirectedUrl == null)
						reDirectedUrl = url;
				}
				// For example, a tel: URL is handed to the system through ACTION_VIEW, which opens
				// the dialer rather than loading in the WebView.
				if (url.startsWith("tel:") || url.startsWith("sms:")
						|| url.startsWith("smsto:") || url.startsWith("mailto:")
						|| url.startsWith("weixin:")
						|| url.startsWith("alipays:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						if (lightAppActivity != null) {
							lightAppActivity.getActivity().startActivity(intent);
						} else if (jobFragment != null) {
							jobFragment.getActivity().startActivity(intent);
						}
					} catch (Exception ex) {
						Log.e("LightAppWebViewClient", ex.getMessage());
					}
					// Returns true even if startActivity threw, so the WebView never tries to load
					// these schemes itself.
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		}
		return true;
	}

	@TargetApi(VERSION_CODES.JELLY_BEAN)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
		// This overload intercepts only below Lollipop, and the request-object overload only at
		// Lollipop and above. Each OS level therefore applies the zip lookup through a single
		// path.
		if(Build.VERSION.SDK_INT < VERSION_CODES.LOLLIPOP){
			WebResourceResponse response;
			response = intercept(s);
			if(response != null){
				return  response;
			}
		}
		return super.shouldInterceptRequest(webView, s);
	}


	@TargetApi(VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
		if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
			String s = webResourceRequest.getUrl().toString();
			WebResourceResponse response;
			response = intercept(s);
			if(response != null){
				return  response;
			}
		}
		return super.shouldInterceptRequest(webView, webResourceRequest);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
		Log.e("LightAppWebViewClient", "shouldInterceptRequest:"+mAppDataItem1);
		WebResourceResponse response;
		if (webResourceRequest != null){
			String s = webResourceRequest.getUrl().toString();
			response = intercept(s);
			if(response != null){
				return  response;
			}
		}
		return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
	}

	/**
	 * 截get到的资源
	 *
	 */
	public WebResourceResponse handleHybridRequest(String url) {
		WebResourceResponse response = null;
		Log.e("LightAppWebViewClient", "handleHybridRequest:" + url);
		if (!TextUtils.isEmpty(url)) {
			if (url.indexOf("?") != -1) {
				url = url.substring(0, url.indexOf("?"));
			}
			if (url.indexOf("#") != -1) {
				url = url.substring(0, url.indexOf("#"));
			}

			if (mAppDataItem1 != null) {
					String interceptPath = mAppDataItem1.getBaseServerPath();
				Log.e("LightAppWebViewClient", "handleHybridRequest346:" + interceptPath);
					if(!TextUtils.isEmpty(interceptPath) && !TextUtils.isEmpty(url) && url.startsWith(interceptPath)) {
						String pathSegment = url.substring(interceptPath.length());
						// The MIME type comes from the trimmed URL's extension, not from the zip
						// entry.
						response = getResourceFromZip(pathSegment,MimeUtils.getMimeType(url));
				}

			}
		}
		return response;
	}

	/**
	 * Gives all three shouldInterceptRequest overloads one lookup path; null means the request is
	 * not handled.
	 */
	private WebResourceResponse intercept(String s) {
		WebResourceResponse response;
		response = handleHybridRequest(s);
		if(response != null){
			return response;
		}
		return null;
	}

	/**
	 * 路由替换
	 *
	 * @param routerList
	 * @param pathSegment
	 * @return
	 */
	private String convertPathSegmentFromRouters(@NonNull List<Pair<String, String>> routerList, @NonNull String pathSegment) {
		String tempString = pathSegment;
		for (Pair<String, String> pair : routerList) {
			Pattern pattern = Pattern.compile(pair.first);
			Matcher matcher = pattern.matcher(tempString);
			if (matcher.find()) {
				matcher.reset();
				tempString = matcher.replaceFirst(pair.second);
				break;
			}
		}
		return tempString;
	}
	/**
	 * 获取内部资源
	 *
	 * @return
	 */
	private WebResourceResponse getResourceFromPath(String path, String pathSegment) {

		WebResourceResponse response = null;
		InputStream is;
		String localFilePath = path + pathSegment;
		File file = new File(localFilePath);
		if (file.exists()) {
			try {
				is = new FileInputStream(file);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					response = new WebResourceResponse(MimeUtils.getMimeType(localFilePath), "utf-8", is);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}
	/**
	 * 获取内部资源(zip)
	 *
	 * @param pathSegment
	 * @return
	 */
	private WebResourceResponse getResourceFromZip(String pathSegment,String mimeType) {
		WebResourceResponse response = null;

		if(mZipFile != null){
			try {
				FileHeader fileHeader = mZipFile.getFileHeader("leader" + pathSegment);
				//从zipFile里获得zipInputStream,然后用该inputStream封装成WebResourceResponse
				if (fileHeader != null) {
					InputStream is = mZipFile.getInputStream(fileHeader);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						  response = new WebResourceResponse(mimeType, "utf-8", is);
					}
				}
			} catch (ZipException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Synchronized, so although the pool has up to 20 threads, bridge calls on one client run one
	 * at a time and the async flag is not shared between overlapping calls. The first branch whose
	 * name matches wins. An unknown method leaves resp untouched, yet a callback is still sent.
	 */
	private synchronized void process(String reqString) {
		setAsynLoadUrl(false);
		H5NativeRequest req = new H5NativeRequest();
		H5NativeResponse resp = new H5NativeResponse();
		if (lightAppActivity != null) {
			req.setContext(lightAppActivity);
		}
		try {
			req.parse(reqString);
			if ("getPersonInfo".equals(req.getMethod())) {
				jsBridge.getPersonInfo(req, resp);
			} else if ("setWebViewTitle".equals(req.getMethod())) {
				jsBridge.setWebViewTitle(req,resp);
			} else if ("hideWebViewTitle".equals(req.getMethod())) {
				jsBridge.hideWebViewTitle(req,resp);
			} else if ("hideOptionMenu".equals(req.getMethod())) {
				jsBridge.hideOptionMenu(req,resp);
			} else if ("showOptionMenu".equals(req.getMethod())) {
				jsBridge.showOptionMenu(req,resp);
			} else if ("getNetworkType".equals(req.getMethod())) {
				jsBridge.getNetworkType(req, resp);
			} else if ("gotoApp".equals(req.getMethod())) {
				jsBridge.gotoApp(req, resp);
			} else if ("share".equals(req.getMethod())) {
				jsBridge.gotoShare(req,resp);
			} else if ("phoneCall".equals(req.getMethod())) {
				jsBridge.phoneCall(req, resp);
			} else if ("gotoChat".equals(req.getMethod())) {
				jsBridge.gotoChat(req,resp);
			} else if ("switchCompany".equals(req.getMethod())) {
				jsBridge.gotoSwitchCompany(req,resp);
			} else if ("disableUseWideViewPort".equals(req.getMethod())) {
				jsBridge.disableUseWideViewPort(req,resp);
			} else if ("personInfo".equals(req.getMethod())) {
				jsBridge.personInfo(req, resp);
			} else if ("chat".equals(req.getMethod())) {
				jsBridge.chat(req, resp);
			}  else if ("close".equals(req.getMethod())) {
				jsBridge.close(req, resp);
			}  else if ("selectPerson".equals(req.getMethod())) {
				jsBridge.selectPerson(req, resp);
			}else if ("fetchAvatar".equals(req.getMethod())) {
				jsBridge.fetchAvatar(req, resp);
			}else if ("joinBandCallback".equals(req.getMethod())) {
				jsBridge.joinCompany(req,resp);
			}else if ("socialShare".equals(req.getMethod())) {
				jsBridge.weChatShare(req,resp);
			}else if ("close".equals(req.getMethod())) {
				jsBridge.closeWebView(req,resp);
			} else if ("selectPerson".equals(req.getMethod())) {
				jsBridge.selectPerson(req,resp);
			}else if ("fetchAvatar".equals(req.getMethod())) {
				jsBridge.fetchAvatar(req,resp);
			}else if ("joinBandCallback".equals(req.getMethod())) {
				jsBridge.joinCompany(req,resp);
			}else if("localFunction".equals(req.getMethod())){// 原生本地能力调用
				jsBridge.localFunction(req,resp);
			}else if ("selectFile".equals(req.getMethod())) {
				jsBridge.selectFile(req, resp);
			}else if ("showFile".equals(req.getMethod())) {
				jsBridge.showFile(req, resp);
			}else if ("scanQRCode".equals(req.getMethod())) {
				jsBridge.scanQRCode(req, resp);
			}else if ("newscanQRCode".equals(req.getMethod())) {
				jsBridge.newscanQRCode(req, resp);
			}else if ("selectOrg".equals(req.getMethod())) {
				jsBridge.selectOrg(req, resp);
			}else if ("selectPic".equals(req.getMethod())) {
				jsBridge.selectPic(req, resp);
			}else if ("selectPersons".equals(req.getMethod())) {
				jsBridge.selectPersons(req, resp);
			}else if ("selectDepts".equals(req.getMethod())) {
				jsBridge.selectDepts(req, resp);
			}else if ("getCurrentPosition".equals(req.getMethod())) {
				jsBridge.getCurrentPosition(req, resp);
			}else if ("defback".equals(req.getMethod())) {
				jsBridge.defback(req, resp);
			} else if ("getCurrentLatLon".equals(req.getMethod())) { // 获取经纬度
				jsBridge.getCurrentLatLon(req, resp);
			} else if ("openNewWebView".equals(req.getMethod())) { // 打开一个新的webview
				jsBridge.openNewWebView(req, resp);
			} else if ("managerCountQuery".equals(req.getMethod())) {
				jsBridge.managerCountQuery(req, resp);
			} else if ("setWebViewTitleBar".equals(req.getMethod())) {
				jsBridge.setWebViewTitleBar(req, resp);
			} else if ("openLocalApp".equals(req.getMethod())) {
				jsBridge.openLocalApp(req, resp);
			} else if ("openPublicAccount".equals(req.getMethod())) {
				jsBridge.openPublicAccount(req ,resp);
			} else if ("goToPersonView".equals(req.getMethod())){
				jsBridge.goToPersonView(req,resp);
			}else if ("openSearchView".equals(req.getMethod())){
				jsBridge.openSearchView(req ,resp);
			}else if ("getPublicMessage".equals(req.getMethod())){
				jsBridge.getPublicMessage(req,resp);
			}else if ("cleanPidcache".equals(req.getMethod())){
				jsBridge.cleanPidcache(req,resp);
			}
		} catch (Exception e) {
			// Any handler or parse exception turns into a failed response carrying the message, so
			// the page still receives a callback.
			resp.fail(e.getMessage());
		}
		// The callback is skipped only when a handler left the async flag set during this
		// dispatch.
		AsynloadResult(req, resp, !isAsynLoadUrl());

	}

	/**
	 * Builds a javascript: URL that calls XuntongJSBridge.handleMessageFromXT. The callbackId and
	 * encoded data are inserted verbatim as its two arguments, so both must already be valid
	 * JavaScript expressions. Loading is posted to the WebView's thread because process runs on
	 * pool threads.
	 */
	public void AsynloadResult(H5NativeRequest req, final H5NativeResponse resp,
							   boolean isLoad) {
		if (isLoad) {
			final String callbackId = req.getCallbackId();
			final String data = resp.encode();
			webview.post(new Runnable() {

				@Override
				public void run() {
					String ret = String
							.format("javascript:XuntongJSBridge.handleMessageFromXT(%s,%s)",
									callbackId, data);
					webview.loadUrl(ret);
				}
			});
		}
	}

	public void onDestroy() {
		if (executorSevice != null) {
			// shutdown lets already queued calls finish. After it, paserJSBirdgeSchema drops any
			// new bridge URLs.
			executorSevice.shutdown();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Only the first page start is recorded. Later navigations, including redirects, do not
		// change mFirstUrl.
		if (isFirstUrl) {
			mFirstUrl = url;
			isFirstUrl = false;
		}
		super.onPageStarted(view, url, favicon);
		if (mLightAppListener != null) {
			mLightAppListener.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A finished load clears any pending back press, so the flag applies only to navigation
		// that starts before the current page finishes.
		this.mOnKeyBack = false;
		if (mLightAppListener != null) {
			mLightAppListener.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode,
								String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView webView,
								   SslErrorHandler sslErrorHandler, SslError sslError) {
		super.onReceivedSslError(webView, sslErrorHandler, sslError);
	}

	public LightAppListener getmLightAppListener() {
		return mLightAppListener;
	}

	public void setmLightAppListener(LightAppListener mLightAppListener) {
		this.mLightAppListener = mLightAppListener;
	}

	/**
	 * The flag is consumed by the next non-bridge shouldOverrideUrlLoading call or cleared when a
	 * page finishes loading.
	 */
	public void setOnKeyBackFlag(boolean flag) {
		this.mOnKeyBack = flag;
	}

	/**
	 * 是否异步加载H5 默认同步加载
	 *
	 * @return
	 */
	public boolean isAsynLoadUrl() {
		return isAsynLoadUrl;
	}

	/**
	 * 是否异步加载H5 默认false
	 *
	 * @param isAsynLoadUrl
	 */
	public void setAsynLoadUrl(boolean isAsynLoadUrl) {
		this.isAsynLoadUrl = isAsynLoadUrl;
	}
}

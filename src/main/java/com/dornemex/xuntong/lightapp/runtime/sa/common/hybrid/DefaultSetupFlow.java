/*
 * Turns setup callbacks into page loads in a WebView. Each callback posts its work to a
 * main-thread handler, and each load goes through loadUrl, which merges the page parameter given
 * at construction into the target URL.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5WebViewClient;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;
import com.tencent.smtt.sdk.WebView;

public class DefaultSetupFlow implements ISetupFlow {

    private static final String TAG = "DefaultSetupFlow";

    private Handler mUiHandler;
    private WebView mWebView;
    private String mUrlParam;
    private H5WebViewClient mWebviewClient;

    public DefaultSetupFlow(@NonNull WebView mWebView, @NonNull H5WebViewClient mWebviewClient, @NonNull String pageParam) {
        // Bound to the main looper so that WebView and client calls run on the UI thread,
        // whichever thread invokes the callbacks.
        this.mUiHandler = new Handler(Looper.getMainLooper());
        this.mWebView = mWebView;
        this.mUrlParam = pageParam;
        this.mWebviewClient = mWebviewClient;
    }

    @Override
    public void onSetupError(int errorCode, String errMsg, final IDataItem dataItem) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Loads the item's first-load path only when that path is non-empty and starts
                // with "http"; otherwise nothing is loaded after an error.
                if (dataItem != null && !TextUtils.isEmpty(dataItem.getFirstLoadPath()) && dataItem.getFirstLoadPath().startsWith("http")) {
                    loadUrl(dataItem.getFirstLoadPath());
                }
            }
        });
    }

    @Override
    public void onInit(String aappId) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onAvailable(final IDataItem dataItem) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set before loading so that the client already holds the item when the page's
                // requests arrive.
                mWebviewClient.setAppDataItem(dataItem);
                String url = dataItem.getFirstLoadPath();
                loadUrl(url);
            }
        });
    }

    @Override
    public void onSetupFromNet(final String url) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    private void loadUrl(String url) {
        String baseUrl = url;
        if (!TextUtils.isEmpty(mUrlParam)) {
            if (mUrlParam.startsWith("http")) {
                baseUrl = mUrlParam;
            } else if (mUrlParam.startsWith("#") || mUrlParam.startsWith("/") || mUrlParam.startsWith("?") || mUrlParam.startsWith("&")) {
                if (!TextUtils.isEmpty(baseUrl) && (baseUrl.endsWith("#") || baseUrl.endsWith("/") || baseUrl.endsWith("?") || baseUrl.endsWith("&"))) {
                    baseUrl += mUrlParam.substring(1);
                } else {
                    baseUrl += mUrlParam;
                }
            } else if (!TextUtils.isEmpty(baseUrl) && baseUrl.indexOf("?") > 0) {
                baseUrl += "&" + mUrlParam;
            } else {
                baseUrl += "?" + mUrlParam;
            }
        }
        mWebView.loadUrl(baseUrl);
    }
}

/*
 * Loads the intent's URL into a WebView with JavaScript on. Both the title-bar back button and the
 * system back key go through onBackPressed, so each first steps back through the page history.
 */
package com.dalrivia.phonelive.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrivia.phonelive.R;

/**
 * Shows the web page "url" (the help page) inside the app.
 */
public class WebActivity extends AbsActivity {

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void main() {
        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

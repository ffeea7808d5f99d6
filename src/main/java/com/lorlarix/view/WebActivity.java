/*
 * Opens the "URL" extra in a WebView made in code, keeping link navigation inside it. An empty
 * URL leaves the page blank.
 */
package com.lorlarix.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlarix.base.BaseActivity;
import com.lorlarix.utils.Formats;

/**
 * 网页
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // BaseActivity lays content out under the status bar.
        webView.setFitsSystemWindows(true);
        setContentView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("URL");
        if (!Formats.isEmptyStr(url)) {
            webView.loadUrl(url);
        }
    }
}

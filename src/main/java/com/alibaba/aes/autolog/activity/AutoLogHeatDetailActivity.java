/*
 * Shows a full-screen WebView, with JavaScript on, that loads the intent's "url" extra. The plain
 * WebViewClient keeps link navigation inside this view instead of handing it to another app.
 */
package com.alibaba.aes.autolog.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 打开AEM热力详情页, 地址由 intent 的 "url" 传入
 */
public class AutoLogHeatDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

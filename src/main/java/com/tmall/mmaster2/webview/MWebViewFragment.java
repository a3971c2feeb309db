/*
 * Web view fragment on the WindVane cache base that builds MWebViewClient and MWebChromeClient and
 * gives them cache modes and page listeners. After the login flow it loads the redirect page.
 * Listeners are kept in fields and also pushed into clients that already exist, so a setter takes
 * effect whether it is called before or after the base class asks for the clients. Back presses go
 * through the web view history first.
 */
package com.tmall.mmaster2.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.view.View;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.application.init.WindVaneInitJob;
import com.tmall.mmaster2.mmodule.webview.MCacheWebViewClient;
import com.tmall.mmaster2.mmodule.webview.WVCacheFragment;

public class MWebViewFragment extends WVCacheFragment {

    public static final String TAG = "MWebViewFragment";


    /**
     * One key serves as the login intent extra, the query parameter read by
     * MWebViewClient.getRedirectUrl and the result extra read in onActivityResult.
     */
    public static final String REDIRECT_URL_KEY = "redirectURL";

    public static final int REQUEST_LOGIN = 1;

    public void onCreate(Bundle savedInstanceState) {
        // WindVane is initialised before super.onCreate, so it is ready before any of the base
        // class's creation steps run.
        WindVaneInitJob.manualInit();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private MWebChromeClient.IReceivedTitle mReceivedTitle = null;
    private MWebChromeClient.IProgressChanged mProgressChanged = null;
    private MWebViewClient.IReceivedStateChanged mReceivedError = null;

    /**
     * The clients created last, null until the base class asks for them. The setters below use
     * them to update live clients.
     */
    private MWebViewClient webClient = null;
    private MWebChromeClient webChromeClient = null;

    @Override
    protected MCacheWebViewClient onCreateWebViewClient(Context context) {
        MWebViewClient mWebViewClient = new MWebViewClient(context);
        // Cache modes are read from MBusinessConfig each time a client is built, and the listener
        // stored so far, possibly null, is handed over.
        mWebViewClient.setLocalCacheMode(MBusinessConfig.getLocalCacheMode());
        mWebViewClient.setCacheMode(MBusinessConfig.getCacheMode());
        mWebViewClient.setReceivedStateChanged(mReceivedError);
        webClient = mWebViewClient;
        return mWebViewClient;
    }

    @Override
    protected WVUCWebChromeClient onCreateWebChromeClient(Context context) {
        MWebChromeClient mWebChromeClient = new MWebChromeClient(context);
        mWebChromeClient.setReceivedTitleCallback(mReceivedTitle);
        mWebChromeClient.setProgressChangedCallback(mProgressChanged);
        webChromeClient = mWebChromeClient;
        return mWebChromeClient;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // Only the login request with a non-empty redirectURL in the result loads a new
                // page. Other codes, a missing intent or an empty value leave the page as it is.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra(REDIRECT_URL_KEY))) {
                    String url = data.getStringExtra(REDIRECT_URL_KEY);
                    setUrl(url);
                }
                break;

            default:
        }
    }

    public void setReceivedTitleCallback(MWebChromeClient.IReceivedTitle receivedTitleCallback) {
        this.mReceivedTitle = receivedTitleCallback;
        if (webChromeClient != null) {
            webChromeClient.setReceivedTitleCallback(receivedTitleCallback);
        }
    }

    public void setProgressChangedCallback(MWebChromeClient.IProgressChanged progressChangedCallback) {
        this.mProgressChanged = progressChangedCallback;
        if (webChromeClient != null) {
            webChromeClient.setProgressChangedCallback(progressChangedCallback);
        }
    }

    public void setReceivedError(MWebViewClient.IReceivedStateChanged receivedError) {
        this.mReceivedError = receivedError;
        if (webClient != null) {
            webClient.setReceivedStateChanged(receivedError);
        }
    }

    public boolean onBackPressed() {
        // True means the web view used the back press to go back one entry. False leaves the press
        // to the caller, including when no web view exists yet.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}

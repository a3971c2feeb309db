/*
 * Chrome client that passes each page title and each loading-progress value to listeners set from
 * outside, then lets the WindVane base class handle them; progress is also logged. Each listener
 * slot holds one callback. A setter replaces it, and null turns forwarding off because both
 * overrides check for null.
 */
package com.tmall.mmaster2.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;

import com.tmall.mmaster2.mbase.log.Log;
import com.uc.webview.export.WebView;

public class MWebChromeClient extends WVUCWebChromeClient {

    private static final String TAG = "MWebChromeClient";

    public MWebChromeClient(Context context) {
        super(context);
    }

    /**
     * Both slots start null, so events arriving before a setter call reach only the base class.
     */
    private IReceivedTitle mReceivedTitle = null;
    private IProgressChanged mProgressChanged = null;

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if(mReceivedTitle != null){
            mReceivedTitle.onReceivedTitle(title);
        }
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if(mProgressChanged != null){
            mProgressChanged.onProgressChanged(newProgress);
        }
        Log.d(TAG, "onProgressChanged:"+ newProgress);
        super.onProgressChanged(webView, newProgress);
    }

    public void setReceivedTitleCallback(IReceivedTitle mReceivedTitle) {
        this.mReceivedTitle = mReceivedTitle;
    }

    public void setProgressChangedCallback(IProgressChanged mProgressChanged) {
        this.mProgressChanged = mProgressChanged;
    }

    public interface IReceivedTitle{
        void onReceivedTitle(String title);
    }

    public interface IProgressChanged{
        void onProgressChanged(int progress);
    }
}

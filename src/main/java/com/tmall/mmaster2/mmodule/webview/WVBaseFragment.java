/*
 * Hosts a full-screen WindVane UC WebView as a fragment and ties its lifecycle to the fragment's.
 * The URL comes from the "url" argument or from setUrl; clients and a URL set before the view
 * exists are kept in fields and applied in onViewCreated, while those set later go straight to the
 * WebView. The WebView is created once and survives view recreation until onDestroy destroys it
 * and resets the loaded flag. Back presses navigate the WebView history before the host handles
 * them.
 */
package com.tmall.mmaster2.mmodule.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mmodule.IFragmentBackPress;
import com.tmall.mmaster2.mmodule.UTBaseFragment;

/**
 * webview容器
 *
 * 使用：<br>
 * 1.Activity中嵌入 WVBaseFragment<br>
 * 2.setUrl 设置H5页面<br>
 *
 */
public class WVBaseFragment extends UTBaseFragment implements IFragmentBackPress {
    private static final String TAG = "WVBaseFragment";
    public static final String URL = "url";

    /**
     * 显示页面
     */
    protected WVUCWebView mWebView = null;
    private WVUCWebViewClient mWebclient = null;
    private WVUCWebChromeClient mChromeClient = null;
    protected String url = null;
    /**
     * True once the current WebView has been given a URL, so onViewCreated doesn't reload a page
     * already shown.
     */
    private boolean mUrlLoaded = false;


    public WVBaseFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Read in onCreate so the URL is in place before onViewCreated loads it; a later
            // setUrl replaces it.
            url = b.getString(URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 生成视图
        if (mWebView == null) {
            // Reusing the existing WebView on view recreation keeps its page and history instead
            // of starting blank.
            Context context = getContext();
            mWebView = new WVUCWebView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(params);
        }

        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mWebView == null) {
            // Subclasses that override onCreateView must still assign mWebView, since the code
            // below and the lifecycle forwarding depend on it.
            throw new RuntimeException("must set mWebView in onCreateView");
        }

        // Clients set before the WebView existed were only stored, so they are attached here.
        if (mWebclient != null) {
            mWebView.setWebViewClient(mWebclient);
        }

        if (mChromeClient != null) {
            mWebView.setWebChromeClient(mChromeClient);
        }

        // Loads the URL from the arguments or from an earlier setUrl, once per WebView; a recreated
        // view keeps the current page. A null URL leaves the page empty.
        if (url != null && !mUrlLoaded) {
            mWebView.loadUrl(url);
            mUrlLoaded = true;
        } else if (url == null) {
            Log.d(TAG, "urls is null");
        }
    }


    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is hidden, emptied and detached from its parent before destroy, and the
            // field and flag are reset so a later view would start fresh.
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
            mUrlLoaded = false;
        }
        try {
            // Exceptions from the superclass teardown are logged by message instead of
            // propagating.
            super.onDestroy();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the WebView so its pages can receive them; results arriving
        // after onDestroy are dropped.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setWebViewClient(WVUCWebViewClient webViewClient) {
        // A null client is ignored, keeping any earlier one.
        if (webViewClient != null) {
            this.mWebclient = webViewClient;
            if (mWebView != null) {
                mWebView.setWebViewClient(webViewClient);
            }
        }
    }

    public void setWebChromeClient(WVUCWebChromeClient client) {
        if (client != null) {
            this.mChromeClient = client;
            if (mWebView != null) {
                mWebView.setWebChromeClient(client);
            }
        }
    }

    public WVUCWebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the WebView consumed the press by going back in its history.
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }
        return false;
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void setUrl(String url) {
        // Before the view exists the URL is only stored and onViewCreated loads it; afterwards it
        // loads immediately.
        this.url = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
            mUrlLoaded = true;
        }
    }

    public String getUrl() {
        // Reports the WebView's current page, which can differ from the url field after in-page
        // navigation, and null once the WebView is destroyed.
        return mWebView != null ? mWebView.getCurrentUrl() : null;
    }
}

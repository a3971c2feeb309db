/*
 * Extends the WebView fragment with the caching client: it installs an MCacheWebViewClient and a
 * chrome client in onCreate, enables the JS bridge only for the debug key or URLs WindVane trusts,
 * and derives an app name from each URL to select that app's cache. The client calls back on every
 * navigation the WebView loads itself, so the cache follows the page across apps.
 */
package com.tmall.mmaster2.mmodule.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;

import com.tmall.mmaster2.mbase.utils.MShareHelper;

import java.util.List;

public class WVCacheFragment extends WVBaseFragment implements MCacheWebViewClient.IOnOverrideUrlLoading {
    private static final String TAG = "WVCacheFragment";

    protected MCacheWebViewClient mCacheWebViewClient;
    protected WVUCWebChromeClient mWebChromeClient;
    protected String appName;

    public WVCacheFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has read the url argument and before setAppNameByUrl, which
        // needs the client to exist to pass the name on.
        mCacheWebViewClient = onCreateWebViewClient(getContext());
        setWebViewClient(mCacheWebViewClient);

        mWebChromeClient = onCreateWebChromeClient(getContext());
        setWebChromeClient(mWebChromeClient);

        mCacheWebViewClient.setOnOverrideUrlLoadingCallback(this);

        // An empty URL leaves the bridge setting and app name as they were.
        if (!TextUtils.isEmpty(url)) {
            WVJsBridge.getInstance().setEnabled(
                    MShareHelper.hasKey("mmaster_debug_ip") || WindVaneSDK.isTrustedUrl(url));
            setAppNameByUrl(url);
        }
    }

    protected MCacheWebViewClient onCreateWebViewClient(Context context) {
        return new MCacheWebViewClient(context);
    }

    protected WVUCWebChromeClient onCreateWebChromeClient(Context context) {
        return new WVUCWebChromeClient(context);
    }

    @Override
    public void setUrl(String url) {

        // The bridge is set before super.setUrl starts the load; every case other than the debug
        // key or a trusted URL disables it.
        if (MShareHelper.hasKey("mmaster_debug_ip")) {
            // 调试模式下直接开启jsbridge
            WVJsBridge.getInstance().setEnabled(true);
        } else if (WindVaneSDK.isTrustedUrl(url)) {
            WVJsBridge.getInstance().setEnabled(true);
        } else if (WVServerConfig.isThirdPartyUrl(url)) {
                WVJsBridge.getInstance().setEnabled(false);
        } else {
            WVJsBridge.getInstance().setEnabled(false);
        }

        // The cache is switched to the new app before the page starts requesting resources.
        setAppNameByUrl(url);
        super.setUrl(url);
    }

    public String getAppName() {
        return appName;
    }

    private void setAppNameByUrl(String url) {
        appName = getAppNameByUrl(url);
        // A URL that yields no name clears the field but leaves the client on its previous cache.
        if (mCacheWebViewClient != null && !TextUtils.isEmpty(appName)) {
            mCacheWebViewClient.setAppName(appName);
        }
    }

    private String getAppNameByUrl(String url) {
        // The prefix check also accepts https. Example: a path of /a/b/index.html yields b, /a/b
        // yields b, and /index.html yields null.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            List<String> path = uri.getPathSegments();
            if (path != null && path.size() > 0) {
                String end = path.get(path.size() - 1);
                if (!TextUtils.isEmpty(end) && end.endsWith(".html")) {
                    if (path.size() > 1) {
                        return path.get(path.size() - 2);
                    }

                    return null;

                } else {
                    return end;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void OnOverrideUrlLoading(String url) {
        setAppNameByUrl(url);
    }
}

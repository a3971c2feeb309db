package com.tmall.mmaster2.ariver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.taobao.android.nav.Nav;
import com.tmall.mmaster2.mbase.log.Log;

/**
 * 小程序路由：小程序链接再开小程序，http(s) 页面进 H5 容器，其他 scheme 交给 Nav
 */
public class RouterProxyImpl implements IRouterProxy {
    private static final String TAG = "RouterProxyImpl";

    @Override
    public boolean openURL(Context context, Page page, String url) {
        Log.d(TAG, "openURL url=" + url);
        // A null context or empty URL returns false, meaning not handled.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (Triver.isTriverUrl(uri)) {
            return MTriver.openApp(context, uri, new Bundle());
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Nav.from(context).withExtras(bundle).toUri("alimsf://webview");
        } else {
            Nav.from(context).allowEscape().toUri(url);
        }
        return true;
    }
}

/* Stand-in for the host's router hook: the container hands a URL that leaves the mini program to the app's implementation. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;

public interface IRouterProxy {
    boolean openURL(Context context, Page page, String url);
}

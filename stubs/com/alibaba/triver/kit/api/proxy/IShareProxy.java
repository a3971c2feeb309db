/* Stand-in for the host's share hook: the container hands a page's share request (title, desc, url) to the app's implementation. */
package com.alibaba.triver.kit.api.proxy;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

public interface IShareProxy {
    void share(Activity activity, Page page, JSONObject shareInfo);
}

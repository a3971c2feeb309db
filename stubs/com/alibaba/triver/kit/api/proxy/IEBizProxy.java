/* Stand-in for the host's shopping hooks (cart, chat); reached through ExtensionPoint, which answers a no-op when none is registered. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

import java.util.Map;

public interface IEBizProxy {
    void openCart(Context context, Page page, Map<String, Object> data, IEBizCallback callback);

    void openChat(Context context, Page page, Map<String, Object> data, IEBizCallback callback);

    interface IEBizCallback {
        void onSuccess(JSONObject result);

        void onFail(String errorCode, String errorMessage, JSONObject additionalData);
    }
}

/*
 * Extends WindVane's call context with a page url, an arbitrary attached object and a request
 * timestamp. toString prints these together with the inherited call fields.
 */
package com.tmall.mmaster2.webview.webkit;

import android.taobao.windvane.jsbridge.WVCallMethodContext;

public class WVMethodContext extends WVCallMethodContext {



    public String url;

    public Object obj;

    /**
     * Set to wall-clock milliseconds when the object is created.
     */
    public long requestTime = System.currentTimeMillis();


    @Override
    public String toString() {
        // obj is left out of the string.
        return "WVMethodContext{" +
                "url='" + url + '\'' +
                ", requestTime=" + requestTime +
                ", method=" + method +
                ", objectName='" + objectName + '\'' +
                ", methodName='" + methodName + '\'' +
                ", params='" + params + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}

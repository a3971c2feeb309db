/* Stand-in for a successful Phenix load: the drawable and its URL. */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

public class SuccPhenixEvent {
    private final String mUrl;
    private final BitmapDrawable mDrawable;

    public SuccPhenixEvent(String url, BitmapDrawable drawable) {
        mUrl = url;
        mDrawable = drawable;
    }

    public String getUrl() {
        return mUrl;
    }

    public BitmapDrawable getDrawable() {
        return mDrawable;
    }
}

/*
 * Wraps a geolocation permission callback from either the UC kernel or the platform webview, so
 * that one invoke call answers the page's permission request for either engine. Each engine has
 * its own constructor, which fills that engine's field and leaves the other null. The two
 * converter methods return adapters of either interface that route back through invoke. This lets
 * a callback from one engine be passed where the other engine's type is expected.
 */
package com.tmall.mmaster2.webview.webkit;

import android.webkit.GeolocationPermissions;

public class GeolocationPermissionsCallbackHolder {
    private final GeolocationPermissions.Callback mCallback;

    private final com.uc.webview.export.GeolocationPermissions.Callback mUcCallback;

    GeolocationPermissionsCallbackHolder(com.uc.webview.export.GeolocationPermissions.Callback callback) {
        this.mUcCallback = callback;
        mCallback = null;
    }

    GeolocationPermissionsCallbackHolder(GeolocationPermissions.Callback callback) {
        this.mCallback = callback;
        mUcCallback = null;
    }

    com.uc.webview.export.GeolocationPermissions.Callback toUcGeolocationPermissionsCallback() {
        return new com.uc.webview.export.GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                GeolocationPermissionsCallbackHolder.this.invoke(origin, allow, retain);
            }
        };
    }

    GeolocationPermissions.Callback toGeolocationPermissionsCallback() {
        return new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                GeolocationPermissionsCallbackHolder.this.invoke(origin, allow, retain);
            }
        };
    }

    /**
     * The UC callback is tried first. Origin, allow and retain pass through unchanged, and a
     * holder built with null throws NullPointerException.
     */
    public void invoke(String origin, boolean allow, boolean retain) {
        if (mUcCallback != null) {
            mUcCallback.invoke(origin, allow, retain);
        } else if (mCallback != null) {
            mCallback.invoke(origin, allow, retain);
        } else {
            throw new NullPointerException();
        }
    }
}

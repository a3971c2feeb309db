/*
 * Stand-in for the UC WebView geolocation permission types; WebView adapts the platform's
 * android.webkit.GeolocationPermissions.Callback to this Callback.
 */
package com.uc.webview.export;

public class GeolocationPermissions {
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}

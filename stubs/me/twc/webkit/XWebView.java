/*
 * Stands in for the partner's WebView library class me.twc.webkit.XWebView. Here it is Android's own
 * WebView with JavaScript and DOM storage on (the pages it hosts call back through a JS interface)
 * and appendUserAgent, which adds a token to the settings' user agent.
 */
package me.twc.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class XWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void appendUserAgent(String token) {
        WebSettings settings = getSettings();
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString((userAgent == null ? "" : userAgent) + token);
    }
}

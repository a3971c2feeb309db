/*
 * Lets web pages drive navigation through a WindVane plugin named Navigation. It can step back in
 * the page history, or close the hosting Activity when there is nothing to go back to. It can also
 * show or hide the home tab bar when hosted in MainTabActivity. Each action replies with success,
 * or with an empty error when the web view or the required host Activity is missing.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.api;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;

import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.webview.webkit.jsbridge.QingeWVApiPlugin;

public class QgNavigation extends QingeWVApiPlugin {

    public static void register() {
        WVPluginManager.registerPlugin("Navigation", QgNavigation.class, true);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("back".equals(action)) {
            back(callback);
            return true;
        } else if ("hideHomeTab".equals(action)) {
            hideHomeTab(callback);
            return true;
        } else if ("showHomeTab".equals(action)) {
            showHomeTab(callback);
            return true;
        }
        return false;
    }

    @WindVaneInterface
    private synchronized void back(final WVCallBackContext callback) {
        if (mWebView != null) {
            // mWebView.back() returns whether a history step was taken, and the page is told
            // "history" or "close" accordingly; success is sent before finish() is called on the
            // hosting Activity.
            boolean back = mWebView.back();
            WVResult result = new WVResult();
            result.addData("action", back ? "history" : "close");
            callback.success(result);
            if (!back && (mWebView.getContext() instanceof Activity)) {
                ((Activity) mWebView.getContext()).finish();
            }
        } else {
            callback.error();
        }
    }

    @WindVaneInterface
    private synchronized void hideHomeTab(final WVCallBackContext callback) {
        // Only a web view whose context is MainTabActivity can change the tab bar; in any other
        // Activity the page gets an error and nothing changes.
        if (mWebView != null && mWebView.getContext() instanceof MainTabActivity) {
            ((MainTabActivity) mWebView.getContext()).setHomeTabVisible(false);
            callback.success();
        } else {
            callback.error();
        }
    }

    @WindVaneInterface
    private synchronized void showHomeTab(final WVCallBackContext callback) {
        if (mWebView != null && mWebView.getContext() instanceof MainTabActivity) {
            ((MainTabActivity) mWebView.getContext()).setHomeTabVisible(true);
            callback.success();
        } else {
            callback.error();
        }
    }
}

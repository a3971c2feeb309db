/*
 * Enumerates two webview kernel choices, UC and Chromium.
 */
package com.tmall.mmaster2.webview.webkit;

public enum WebKitType {


    UC,
    CHROMIUM,

}

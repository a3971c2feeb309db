package com.tmall.mmaster2.webview.webkit;

/**
 * An offline package that cannot be unpacked or read; the message names the error.
 */
public class ZipCacheException extends Exception {

    public ZipCacheException(String message) {
        super(message);
    }
}

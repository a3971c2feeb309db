/*
 * Declares one request-code constant, 8000, named for choosing a file.
 */
package com.tmall.mmaster2.webview.webkit;

public interface RequestCode {
    int REQUEST_CODE_CHOOSE_FILE = 8000;
}

/*
 * Enumerates the possible sources of a scan request, including none.
 */
package com.tmall.mmaster2.zxing.android;

public enum IntentSource {

    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE

}

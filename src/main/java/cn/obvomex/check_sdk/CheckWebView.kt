/*
 * WebView that tags its user agent with SDK source, partner and version tokens, each starting with
 * a space so they stay separate.
 */
package cn.obvomex.check_sdk

import android.content.Context
import android.util.AttributeSet
import me.twc.webkit.XWebView

class CheckWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : XWebView(context, attrs) {

    init {
        appendUserAgent(" SDKFrom/CheckSDK")
        appendUserAgent(" Partners/ACME")
        appendUserAgent(" SDKVersion/1")
    }

}

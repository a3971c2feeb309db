/*
 * Calls a function of the page: method(arg, …), strings passed as JS string literals. The script
 * runs on the web view's thread, so any thread may call this.
 */
package cn.obvomex.check_sdk.utils

import android.webkit.WebView
import org.json.JSONObject

object WebViewUtils {

    @JvmStatic
    fun callJavascript(webView: WebView, method: String, args: Array<out Any?>) {
        val script = args.joinToString(",", "$method(", ")") { arg ->
            if (arg is String) JSONObject.quote(arg) else arg.toString()
        }
        webView.post { webView.evaluateJavascript(script, null) }
    }
}

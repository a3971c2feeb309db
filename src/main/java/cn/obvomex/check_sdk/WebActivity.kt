/*
 * Hosts the SDK's web page. It reads the JSON written by Bang.check, starts a message bridge, then
 * builds and loads the page URL. Messages from the bridge are pushed into the page as JavaScript
 * calls, and the page can call back through the JsBridge interface. Back steps through web history
 * before leaving the screen, and onDestroy drops the client and stops the bridge.
 */
package cn.obvomex.check_sdk

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import cn.prilero.limd.connect.MessageToClient
import cn.obvomex.check_sdk.utils.WebViewUtils
import cn.obvomex.check_sdk.utils.WindowUtils
import org.json.JSONObject

class WebActivity : BaseActivity2() {

    val binding by lazy(WebBindingInitializer(this))
    lateinit var input: String
    var messageClient: MessageToClient? = null

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        }
        else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initWindow()
        WindowUtils.setStatusBarColor(window, Color.TRANSPARENT)
        WindowUtils.setLightStatusBar(window, true)
        setContentView(binding.root)

        // Without the input extra, the activity finishes and returns before the bridge or page is
        // set up.
        input = intent.getStringExtra("KEY_EXTRA_INPUT") ?: run {
            finish()
            return
        }

        startBridge()

        binding.webStateView.mRetryListener = RetryListener(this)
        binding.webView.addJavascriptInterface(JsBridgeInterface(this), "JsBridge")

        // Every entry except the URL itself is appended as a query parameter
        val url = try {
            // For example, KEY_URL "base" plus entry "a" with value "1" gives "base?a=1"; any
            // parsing error yields null, which finishes the activity.
            val jsonObject = JSONObject(input)
            val builder = Uri.parse(jsonObject.optString("KEY_URL") ?: "").buildUpon()
            jsonObject.keys().forEach { key ->
                if (key != "KEY_URL") {
                    builder.appendQueryParameter(key, jsonObject.getString(key))
                }
            }
            builder.toString()
        }
        catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
        if (url == null) {
            finish()
            return
        }
        binding.webView.loadUrl(url)
    }

    override fun onDestroy() {
        messageClient = null
        cn.prilero.limd.Bang.stop()
        super.onDestroy()
    }

    fun startBridge() {
        messageClient = cn.prilero.limd.Bang.start(application) { method, message ->
            sendToWebView(method, message)
        }
    }

    /**
     * Calls the JavaScript function named by method, with message as its only argument.
     */
    private fun sendToWebView(method: String, message: String) {
        WebViewUtils.callJavascript(binding.webView, method, arrayOf<Any>(message))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}

/*
 * Inflates WebActivity's views and lets the state overlay follow the page: progress while it loads,
 * the error view when the page itself fails to load, the content once it has loaded.
 */
package cn.obvomex.check_sdk

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.obvomex.check_sdk.databinding.BangCheckActWebBinding

class WebBindingInitializer(private val activity: WebActivity) : () -> BangCheckActWebBinding {

    override fun invoke(): BangCheckActWebBinding {
        // The clients below must be set before the web view loads a URL, or that load's events
        // never reach webStateView.
        val binding = BangCheckActWebBinding.inflate(activity.layoutInflater)
        val webStateView = binding.webStateView
        binding.webView.webViewClient = object : WebViewClient() {
            // Per-load flag: cleared when a page starts, set by a main-frame error and read when
            // it finishes, so a failed load keeps the error view instead of showContent replacing
            // it.
            private var failed = false

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                failed = false
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failures of images, scripts or other subresources are ignored; only the page
                // itself failing shows the error.
                if (request.isForMainFrame) {
                    failed = true
                    webStateView.showError()
                }
            }

            override fun onPageFinished(view: WebView, url: String?) {
                if (!failed) {
                    webStateView.showContent()
                }
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Each progress value, 0 to 100, goes straight to showLoading.
                webStateView.showLoading(newProgress)
            }
        }
        return binding
    }
}

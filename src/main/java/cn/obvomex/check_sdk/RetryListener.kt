/*
 * Retry on WebActivity's error view: hides the error and loads the page again.
 */
package cn.obvomex.check_sdk

class RetryListener(private val activity: WebActivity) : () -> Unit {

    override fun invoke() {
        activity.binding.webStateView.showContent()
        activity.binding.webView.reload()
    }
}

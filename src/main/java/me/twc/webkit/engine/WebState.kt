/*
 * Contract for showing loading progress, content or error, plus a retry callback.
 */
package me.twc.webkit.engine

interface WebState {

    var mRetryListener: (() -> Unit)?

    fun showLoading(percent: Int)

    fun showContent()

    fun showError()

}

/*
 * Overlay that shows or hides an error view for the web page and lets the user retry. It starts in
 * the content state with the error hidden, and showError reveals it. The retry button runs
 * mRetryListener, which WebActivity sets, before logging the click.
 */
package cn.obvomex.check_sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.obvomex.check_sdk.databinding.WebStateBinding
import com.alibaba.aes.autolog.AESAutoLogHelper
import me.twc.webkit.engine.WebState

class WebStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WebState {

    override var mRetryListener: (() -> Unit)? = null
    val binding = WebStateBinding.inflate(LayoutInflater.from(context), this)

    init {
        // A click listener makes the root clickable, so taps on it are logged and do not pass
        // through to views underneath.
        binding.root.setOnClickListener(::onRootClicked)
        binding.retryButton.setOnClickListener(::onRetryClicked)
        showContent()
    }

    override fun showContent() {
        binding.errorView.visibility = View.GONE
    }

    override fun showError() {
        binding.errorView.visibility = View.VISIBLE
    }

    override fun showLoading(loadPercent: Int) {

    }

    // Click Listeners ----------
    private fun onRetryClicked(view: View) {
        mRetryListener?.invoke()
        AESAutoLogHelper.trackViewOnClick(view)
    }

    private fun onRootClicked(view: View) {
        AESAutoLogHelper.trackViewOnClick(view)
    }
}

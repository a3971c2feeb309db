/*
 * Views of layout bang_check_act_web.
 */
package cn.obvomex.check_sdk.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.obvomex.check_sdk.CheckWebView
import cn.obvomex.check_sdk.R
import cn.obvomex.check_sdk.WebStateView

/**
 * webView and webStateView are what WebBindingInitializer, RetryListener and JsBridgeInterface
 * reach through the binding.
 */
class BangCheckActWebBinding private constructor(
    val root: FrameLayout,
    val webView: CheckWebView,
    val webStateView: WebStateView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BangCheckActWebBinding {
            val root = inflater.inflate(R.layout.bang_check_act_web, null, false) as FrameLayout
            // The found views are cast to CheckWebView and WebStateView, so a layout holding other
            // view classes under these ids throws here.
            return BangCheckActWebBinding(root, root.requireViewById(R.id.webView), root.requireViewById(R.id.webStateView))
        }
    }
}

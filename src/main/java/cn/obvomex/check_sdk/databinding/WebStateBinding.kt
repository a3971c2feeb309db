/*
 * Views of layout web_state (a <merge>, so its root is the parent it is inflated into).
 */
package cn.obvomex.check_sdk.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.obvomex.check_sdk.R

class WebStateBinding private constructor(
    val root: ViewGroup,
    val errorView: LinearLayout,
    val retryButton: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WebStateBinding {
            inflater.inflate(R.layout.web_state, parent)
            return WebStateBinding(parent, parent.requireViewById(R.id.errorView), parent.requireViewById(R.id.retryButton))
        }
    }
}

/*
 * Base of the check SDK's screens. initWindow lays the content out behind the status bar, which
 * each screen then colours (WindowUtils) and pads for itself.
 */
package cn.obvomex.check_sdk

import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity2 : AppCompatActivity() {

    fun initWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}

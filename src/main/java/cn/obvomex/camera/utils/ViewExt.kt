/*
 * Click listener that ignores a click following the last one on the same view within 500 ms.
 */
package cn.obvomex.camera.utils

import android.os.SystemClock
import android.view.View

fun View.setOnClick(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 500L) {
            lastClick = now
            action(view)
        }
    }
}

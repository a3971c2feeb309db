/*
 * Binds one click listener to views, ignoring a click that follows the last one within 500 ms, so
 * a double tap does not run it twice.
 */
package cn.obvomex.check_sdk.utils

import android.os.SystemClock
import android.view.View

object ViewClickUtils {

    private const val MIN_INTERVAL_MS = 500L

    @JvmStatic
    fun bindClick(listener: View.OnClickListener, vararg views: View) {
        var lastClick = 0L
        views.forEach { view ->
            view.setOnClickListener {
                val now = SystemClock.elapsedRealtime()
                if (now - lastClick >= MIN_INTERVAL_MS) {
                    lastClick = now
                    listener.onClick(it)
                }
            }
        }
    }
}

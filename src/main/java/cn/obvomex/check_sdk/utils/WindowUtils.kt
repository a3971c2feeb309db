/*
 * Status bar colour and icon tone of a window.
 */
package cn.obvomex.check_sdk.utils

import android.view.Window
import androidx.core.view.WindowCompat

object WindowUtils {

    @JvmStatic
    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }

    /** light: dark icons, for a light page behind the status bar. */
    @JvmStatic
    fun setLightStatusBar(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}

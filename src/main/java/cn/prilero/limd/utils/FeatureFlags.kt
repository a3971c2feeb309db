/*
 * Whether this phone can reach an Apple device at all: that needs USB host (OTG) support.
 */
package cn.prilero.limd.utils

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils

object FeatureFlags {

    @JvmStatic
    fun isSupported(): Boolean =
        Utils.getApp().packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST)
}

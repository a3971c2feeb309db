/*
 * Entry points that start a camera session. Every overload funnels into the four-argument start,
 * which builds a CameraLaunchTask on the UI thread. When supportPermission is set, it requests
 * CAMERA permission and hands the task to a PermissionCallback; otherwise it runs the task
 * directly. Overloads without a context use the top activity. The startShadow overloads turn on
 * confirm, tap-to-focus and torch.
 */
package cn.obvomex.camera

import android.Manifest
import android.content.Context
import android.graphics.Color

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ViewUtils

object CameraStarter {
    /**
     * Internal flag shared with CameraResultForwarder, which resets it to false after each
     * forwarded result.
     */
    internal var mSystemCameraStarted = false

    @JvmStatic
    fun start(context: Context, input: CameraInput, albumDelegate: CameraAlbumDelegate?, callback: CameraCallback) {
        // Building the task and requesting permission both happen on the UI thread, so start can
        // be called from any thread.
        ViewUtils.runOnUiThread {
            val launch = CameraLaunchTask(
                callback, albumDelegate, context, input
            )
            if (input.supportPermission) {
                PermissionUtils.permission(
                    Manifest.permission.CAMERA
                ).callback(
                    PermissionCallback(launch,context)
                ).request()
            } else {
                launch()
            }
        }
    }

    @JvmStatic
    fun start(context: Context, input: CameraInput, callback: CameraCallback) {
        start(
            context,
            input,
            null,
            callback
        )
    }

    @JvmStatic
    fun start(input: CameraInput, callback: CameraCallback) {
        start(
            ActivityUtils.getTopActivity(),
            input,
            null,
            callback
        )
    }

    @JvmStatic
    fun startShadow(context: Context, primaryColor: Int, shadowConfig: String, callback: CameraCallback) {
        // Fixes the size at 1080x1920 and enables permission, confirm, tap-to-focus and torch.
        start(
            context,
            CameraInput(
                primaryColor,
                shadowConfig,
                1080,
                1920,
                true,
                true,
                true,
                true
            ),
            null,
            callback
        )
    }

    @JvmStatic
    fun startShadow(context: Context, shadowConfig: String, callback: CameraCallback) {
        startShadow(
            context,
            Color.parseColor("#00AA49"),
            shadowConfig,
            callback
        )
    }

    @JvmStatic
    fun startShadow(shadowConfig: String, callback: CameraCallback) {
        startShadow(
            ActivityUtils.getTopActivity(),
            Color.parseColor("#00AA49"),
            shadowConfig,
            callback
        )
    }
}

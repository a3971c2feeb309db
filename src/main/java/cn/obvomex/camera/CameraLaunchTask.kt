/*
 * Opens CameraActivity with the input. The callback goes through a CameraResultForwarder and the
 * album hooks are set before the screen is built, as CameraActivity reads both statically.
 */
package cn.obvomex.camera

import android.app.Activity
import android.content.Context
import android.content.Intent

class CameraLaunchTask(
    val callback: CameraCallback,
    private val albumDelegate: CameraAlbumDelegate?,
    private val context: Context,
    private val input: CameraInput
) : () -> Unit {

    override fun invoke() {
        CameraStarter.mSystemCameraStarted = true
        CameraActivity.callback = CameraResultForwarder(callback)
        CameraActivity.albumDelegate = albumDelegate
        val intent = Intent(context, CameraActivity::class.java).putExtra("KEY_EXTRA_INPUT", input)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

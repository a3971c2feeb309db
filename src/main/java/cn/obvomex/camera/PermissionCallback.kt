/*
 * Answer to the CAMERA permission request: granted opens the camera; denied says so and gives the
 * caller a null result, as closing the camera would.
 */
package cn.obvomex.camera

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.PermissionUtils

class PermissionCallback(
    private val launch: CameraLaunchTask,
    private val context: Context
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        launch()
    }

    override fun onDenied() {
        Toast.makeText(context, "请允许使用相机", Toast.LENGTH_SHORT).show()
        launch.callback.onResult(null)
    }
}

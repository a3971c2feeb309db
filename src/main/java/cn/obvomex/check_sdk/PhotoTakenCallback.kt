/*
 * OcrActivity's shutter: a tap takes a photo with the camera view; the JPEG is saved in the cache
 * directory, its path goes to OcrActivity.photoCallback and the screen closes. When the camera
 * gives no photo the screen stays for another try.
 */
package cn.obvomex.check_sdk

import android.view.View
import android.widget.Toast
import me.twc.scancamera.callback.PictureCallback
import java.io.File

class PhotoTakenCallback(private val activity: OcrActivity) : View.OnClickListener, PictureCallback {

    override fun onClick(view: View) {
        activity.binding.cameraView.takePicture(this)
    }

    override fun onPictureTaken(jpeg: ByteArray?) {
        if (jpeg == null) {
            Toast.makeText(activity, "拍照失败，请重试", Toast.LENGTH_SHORT).show()
            return
        }
        val file = File(activity.cacheDir, "ocr_${System.currentTimeMillis()}.jpg")
        file.writeBytes(jpeg)
        OcrActivity.photoCallback?.invoke(file.absolutePath)
        activity.finish()
    }
}

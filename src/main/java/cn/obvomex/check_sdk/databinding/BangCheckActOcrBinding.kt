/*
 * Views of layout bang_check_act_ocr.
 */
package cn.obvomex.check_sdk.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import cn.obvomex.check_sdk.R
import me.twc.scancamera.CameraView

/**
 * cameraView is what PhotoTakenCallback calls takePicture on; the private constructor leaves
 * inflate as the only builder.
 */
class BangCheckActOcrBinding private constructor(
    val root: FrameLayout,
    val cameraView: CameraView,
    val llActionBar: LinearLayout,
    val ivTakePhoto: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BangCheckActOcrBinding {
            // Inflated with no parent, so the root's own layout_ attributes are not applied; a
            // root that is not a FrameLayout fails the cast.
            val root = inflater.inflate(R.layout.bang_check_act_ocr, null, false) as FrameLayout
            return BangCheckActOcrBinding(
                root,
                root.requireViewById(R.id.cameraView),
                root.requireViewById(R.id.llActionBar),
                root.requireViewById(R.id.ivTakePhoto)
            )
        }
    }
}

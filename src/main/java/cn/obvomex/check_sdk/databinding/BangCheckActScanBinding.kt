/*
 * Views of layout bang_check_act_scan.
 */
package cn.obvomex.check_sdk.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.obvomex.check_sdk.R
import me.twc.scancamera.CameraView

/**
 * Root plus cameraView and llActionBar; only inflate can build it, as the constructor is private.
 */
class BangCheckActScanBinding private constructor(
    val root: FrameLayout,
    val cameraView: CameraView,
    val llActionBar: LinearLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BangCheckActScanBinding {
            val root = inflater.inflate(R.layout.bang_check_act_scan, null, false) as FrameLayout
            // Both lookups use requireViewById, which throws when an id is missing, so a layout
            // without either view fails here at once.
            return BangCheckActScanBinding(root, root.requireViewById(R.id.cameraView), root.requireViewById(R.id.llActionBar))
        }
    }
}

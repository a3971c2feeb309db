/*
 * Views of layout bang_check_act_barcode_scan.
 */
package cn.obvomex.check_sdk.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.obvomex.check_sdk.R
import me.twc.scancamera.CameraView

/**
 * Root and the views found in it; the private constructor leaves inflate as the only way to build
 * one.
 */
class BangCheckActBarcodeScanBinding private constructor(
    val root: FrameLayout,
    val cameraView: CameraView,
    val llActionBar: LinearLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BangCheckActBarcodeScanBinding {
            val root = inflater.inflate(R.layout.bang_check_act_barcode_scan, null, false) as FrameLayout
            // requireViewById throws if cameraView or llActionBar is missing, and the root must be
            // a FrameLayout or the cast above throws.
            return BangCheckActBarcodeScanBinding(root, root.requireViewById(R.id.cameraView), root.requireViewById(R.id.llActionBar))
        }
    }
}

/*
 * Views of layout bang_camera_act_camera.
 */
package cn.obvomex.camera.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.obvomex.camera.R
import cn.obvomex.camera.widget.CameraShadowLayout

/**
 * Every view is fetched once, in the property initialisers, so all thirteen ids must exist under
 * root or building the binding throws; the private constructor leaves inflate as the only way to
 * get one.
 */
class BangCameraActCameraBinding private constructor(val root: ConstraintLayout) {
    val preview: PreviewView = root.requireViewById(R.id.preview)
    val cameraShadow: CameraShadowLayout = root.requireViewById(R.id.cameraShadow)
    val ivBack: ImageView = root.requireViewById(R.id.ivBack)
    /**
     * ivTorch and ivTake are also looked up by id in OrientationListener, which rotates them, so
     * their ids must stay as they are.
     */
    val ivTorch: ImageView = root.requireViewById(R.id.ivTorch)
    val viewTorch: View = root.requireViewById(R.id.viewTorch)
    val groupTorch: Group = root.requireViewById(R.id.groupTorch)
    val ivTake: ImageView = root.requireViewById(R.id.ivTake)
    val viewAlbum: View = root.requireViewById(R.id.viewAlbum)
    val groupAlbum: Group = root.requireViewById(R.id.groupAlbum)
    val tvRetake: TextView = root.requireViewById(R.id.tvRetake)
    val tvUpload: TextView = root.requireViewById(R.id.tvUpload)
    val groupAction: Group = root.requireViewById(R.id.groupAction)
    val tvTakeTips: TextView = root.requireViewById(R.id.tvTakeTips)

    companion object {
        // JvmStatic makes inflate a static method for Java callers; the layout is inflated without
        // a parent and must have a ConstraintLayout root, or the cast throws.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BangCameraActCameraBinding =
            BangCameraActCameraBinding(inflater.inflate(cn.obvomex.camera.R.layout.bang_camera_act_camera, null, false) as ConstraintLayout)
    }
}

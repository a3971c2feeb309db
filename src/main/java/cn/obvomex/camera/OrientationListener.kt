/*
 * The camera screen stays in portrait; as the phone turns, the torch and shutter icons turn with it
 * so they stay upright.
 */
package cn.obvomex.camera

import android.app.Activity
import android.view.OrientationEventListener

class OrientationListener(private val activity: Activity) : OrientationEventListener(activity) {

    private var rotation = 0

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val snapped = (orientation + 45) / 90 % 4 * 90
        if (snapped == rotation) return
        rotation = snapped
        listOf(R.id.ivTorch, R.id.ivTake).forEach { id ->
            activity.findViewById<android.view.View>(id)?.animate()?.rotation(-snapped.toFloat())
        }
    }
}

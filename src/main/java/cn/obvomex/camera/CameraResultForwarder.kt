/*
 * Wraps a callback and resets CameraStarter.mSystemCameraStarted after delivering each result.
 */
package cn.obvomex.camera

class CameraResultForwarder(private val callback: CameraCallback) : CameraCallback {
    override fun onResult(output: CameraOutput?) {
        this.callback.onResult(output)
        CameraStarter.mSystemCameraStarted = false
    }

}

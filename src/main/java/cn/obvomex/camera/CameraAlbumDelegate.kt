/*
 * Hooks a host supplies to set up and handle album taps.
 */
package cn.obvomex.camera

interface CameraAlbumDelegate {
    //初始化
    fun onInit(cameraActivity: CameraActivity)
    fun onAlbumClicked(cameraActivity: CameraActivity);
}

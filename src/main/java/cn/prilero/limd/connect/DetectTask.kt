/*
 * One detection, run on AppleDeviceConnection's detection thread: check for a newer inspection app
 * (when isAutoUpdate), have the device trust this phone, install the app, then start the native
 * detection of the points. The access key comes later through NativeCallbacks; each failed step
 * has already been reported to the listener and ends the task.
 */
package cn.prilero.limd.connect

import cn.prilero.limd.enums.DetectPoint
import cn.prilero.limd.jna.LimdNative
import cn.prilero.limd.utils.FeatureFlags

internal class DetectTask(
    private val connection: AppleDeviceConnection,
    private val detectPoints: List<DetectPoint>,
    private val isAutoUpdate: Boolean,
    private val remoteMessage: String
) : () -> Unit {

    override fun invoke() {
        val listener = connection.mDelegateListener
        if (!FeatureFlags.isSupported()) {
            listener.onNotSupport()
            return
        }
        val device = connection.mAppleDevice
        if (device == null) {
            listener.onError(10002, "无法连接到苹果设备")
            return
        }
        if (isAutoUpdate && !connection.update()) return
        if (!connection.trust(device) || Thread.currentThread().isInterrupted) return
        if (!connection.install(device) || Thread.currentThread().isInterrupted) return
        val udid = device.udid()
        val points = detectPoints.joinToString(",") { it.name }
        if (udid == null || LimdNative.Holder.instance.limd_detect(udid, points, remoteMessage) != 0) {
            listener.onError(10003, "检测失败")
        }
    }
}

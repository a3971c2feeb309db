/*
 * Events of AppleDeviceManager: an Apple device opened, gone, or USB permission refused.
 */
package cn.prilero.limd.apple

interface AppleDeviceListener {
    fun onDeviceConnect(device: AppleDevice)

    fun onDeviceDisconnect(device: AppleDevice)

    fun onUsbPermissionDenied()
}

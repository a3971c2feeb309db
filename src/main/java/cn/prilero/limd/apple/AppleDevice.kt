/*
 * One Apple device opened over USB: its Android USB connection and the udid the native library
 * found on it. Pairing, install and the other device calls go to the native library by udid.
 */
package cn.prilero.limd.apple

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import cn.prilero.limd.jna.LimdNative

class AppleDevice(
    val usbDevice: UsbDevice,
    private val connection: UsbDeviceConnection,
    private val udid: String
) {
    @Volatile
    private var connected = true

    fun udid(): String? = if (connected) udid else null

    fun isConnected(): Boolean = connected

    /** The handle the native pairing calls take: the device's udid. */
    fun pairingHandle(): String = udid

    fun installIpa(filePath: String): Boolean =
        connected && LimdNative.Holder.instance.limd_install_app(udid, filePath) == 0

    fun close() {
        if (connected) {
            connected = false
            LimdNative.Holder.instance.limd_disconnect(udid)
            connection.close()
        }
    }
}

/*
 * Watches USB for Apple devices (vendor id 0x05AC). register registers the receiver and takes the
 * devices already plugged in; each one is asked for USB permission if needed, opened, and handed to
 * the native library, which gives its udid. Opened devices are kept in mAppleDevices and announced
 * to the listeners; a listener added later is told about those already open.
 */
package cn.prilero.limd.apple

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.core.content.ContextCompat
import cn.prilero.limd.jna.LimdNative
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A process-wide singleton: its device list, listeners and receiver are shared by every caller and
 * live as long as the process.
 */
object AppleDeviceManager {

    private const val APPLE_VENDOR_ID = 0x05AC
    private const val ACTION_USB_PERMISSION = "cn.prilero.limd.USB_PERMISSION"

    /**
     * A copy-on-write list, so listeners may be added from any thread while events iterate over a
     * snapshot.
     */
    val listeners: MutableList<AppleDeviceListener> = CopyOnWriteArrayList()
    /**
     * A plain ArrayList guarded by locking on itself; every access in this object synchronizes on
     * it, and outside code touching it must do the same.
     */
    val mAppleDevices: MutableList<AppleDevice> = ArrayList()
    val receiver = UsbReceiver()

    class UsbReceiver : BroadcastReceiver() {
        val lock = Any()
        // Read and written only under lock, so calling register more than once registers the
        // receiver just once.
        var registered = false

        override fun onReceive(context: Context, intent: Intent) {
            val device: UsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE) ?: return
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> attach(device)
                UsbManager.ACTION_USB_DEVICE_DETACHED -> detach(device)
                ACTION_USB_PERMISSION ->
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        open(device)
                    } else {
                        // The device is not asked again; it is retried only when it is attached
                        // again or when register runs again.
                        listeners.forEach { it.onUsbPermissionDenied() }
                    }
            }
        }
    }

    private fun usbManager() = Utils.getApp().getSystemService(Context.USB_SERVICE) as UsbManager

    fun addListener(listener: AppleDeviceListener) {
        listeners.add(listener)
        // The devices are copied under the lock and the listener is called outside it, so a slow
        // listener does not block open or detach.
        synchronized(mAppleDevices) { mAppleDevices.toList() }.forEach { listener.onDeviceConnect(it) }
    }

    fun register() {
        val app = Utils.getApp()
        synchronized(receiver.lock) {
            if (!receiver.registered) {
                val filter = IntentFilter().apply {
                    addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                    addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                    addAction(ACTION_USB_PERMISSION)
                }
                ContextCompat.registerReceiver(app, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
                receiver.registered = true
            }
        }
        // Devices already plugged in raise no attach broadcast, so they are fed through attach
        // here; ones already open are skipped by open's name check.
        usbManager().deviceList?.values?.forEach { attach(it) }
    }

    private fun attach(device: UsbDevice) {
        if (device.vendorId != APPLE_VENDOR_ID) return
        val usbManager = usbManager()
        if (usbManager.hasPermission(device)) {
            open(device)
        } else {
            val app = Utils.getApp()
            // From Android 12 a PendingIntent must state its mutability; it is mutable so the
            // system can add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the broadcast.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            val intent = Intent(ACTION_USB_PERMISSION).setPackage(app.packageName)
            usbManager.requestPermission(device, PendingIntent.getBroadcast(app, 0, intent, flags))
        }
    }

    private fun open(device: UsbDevice) {
        synchronized(mAppleDevices) {
            // Devices are matched by deviceName, so a device already in the list is not opened
            // again.
            if (mAppleDevices.any { it.usbDevice.deviceName == device.deviceName }) return
        }
        val connection = usbManager().openDevice(device) ?: return
        val udid = LimdNative.Holder.instance.limd_connect(connection.fileDescriptor)
        if (udid == null) {
            Logger.d("苹果设备未响应 ${device.deviceName}")
            // Without a udid the device is unusable, so its connection is closed rather than left
            // open.
            connection.close()
            return
        }
        val appleDevice = AppleDevice(device, connection, udid)
        synchronized(mAppleDevices) { mAppleDevices.add(appleDevice) }
        listeners.forEach { it.onDeviceConnect(appleDevice) }
    }

    private fun detach(device: UsbDevice) {
        val gone = synchronized(mAppleDevices) {
            mAppleDevices.filter { it.usbDevice.deviceName == device.deviceName }.also { mAppleDevices.removeAll(it) }
        }
        gone.forEach { disconnect(it) }
    }

    fun disconnect(device: AppleDevice) {
        synchronized(mAppleDevices) { mAppleDevices.remove(device) }
        // AppleDevice.close only acts the first time, and listeners get the device already closed,
        // so its udid() returns null by then.
        device.close()
        listeners.forEach { it.onDeviceDisconnect(device) }
    }
}

/*
 * Entry point for the host app, kept as process-wide state in one singleton. start runs the
 * one-time setup, registers for device events, and then does one of two things: with no
 * MessageToWeb it starts the WebSocket server, and with one it opens a ClientMessenger bridge and
 * returns it. stop undoes this in order: it closes the messenger, unregisters the USB receiver,
 * disconnects the known devices and stops the server. The HTTP helpers change the shared
 * RetrofitHolder objects, so later requests anywhere in the library use the new settings.
 */
package cn.prilero.limd

import android.app.Application
import cn.prilero.limd.apple.AppleDeviceManager
import cn.prilero.limd.connect.ClientMessenger
import cn.prilero.limd.connect.MessageToClient
import cn.prilero.limd.connect.MessageToWeb
import cn.prilero.limd.net.HeaderInterceptor
import cn.prilero.limd.net.HttpService
import cn.prilero.limd.net.RetrofitHolder
import cn.prilero.limd.net.WebSocketServer
import cn.prilero.limd.startup.LogAdapter
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.atomic.AtomicBoolean

object Bang {

    /**
     * Makes init run its setup once per process, even if start is called many times or from
     * several threads. Without it, each call would add another LogAdapter to Logger.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Holds at most one open messenger. openMessageToClient closes the previous one before storing
     * the new one.
     */
    private var messageToClient: MessageToClient? = null

    @JvmStatic
    fun addHttpHeader(map: Map<String, String>) {
        // Each call starts from RetrofitHolder.client, which is never reassigned here. So only the
        // headers from the most recent map are added, and headers from earlier calls are not kept.
        val client = RetrofitHolder.client.newBuilder().addInterceptor(HeaderInterceptor(map)).build()
        val retrofit: Retrofit = RetrofitHolder.retrofit.newBuilder().client(client).build()
        // Replacing httpService is what makes the new headers apply, because requests such as
        // CheckUpdateRequest read RetrofitHolder.httpService at call time.
        RetrofitHolder.httpService = retrofit.create(HttpService::class.java)
    }

    @JvmStatic
    fun closeMessageToClient() {
        (this.messageToClient as ClientMessenger?)?.close()
        this.messageToClient = null
    }

    private fun init(context: Application) {
        // compareAndSet lets exactly one caller pass from false to true. Every later call skips
        // the block.
        if (this.initialized.compareAndSet(false, true)) {
            Utils.init(context)
            val formatStrategy = PrettyFormatStrategy.newBuilder().tag("LIMD_JAVA").build()
            Logger.addLogAdapter(LogAdapter(formatStrategy))
        }
    }

    @JvmStatic
    fun setLIMDHttpLogEnable(enable: Boolean) {
        // This changes the level on the shared interceptor instance, so it takes effect on
        // existing clients without rebuilding them. BODY logs full requests and responses, and
        // NONE logs nothing.
        RetrofitHolder.loggingInterceptor.setLevel(
            if (enable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        )

    }

    @JvmStatic
    fun setWebSocketServerPort(port: Int) {
        WebSocketServer.port = port
    }

    @JvmStatic
    fun unregister() {
        val usbReceiver = AppleDeviceManager.receiver
        // The check and the flag update happen under the receiver's own lock, so two callers
        // cannot both unregister it. Android throws if a receiver is unregistered when it is not
        // registered.
        synchronized(usbReceiver.lock) {
            if (usbReceiver.registered) {
                Utils.getApp().unregisterReceiver(usbReceiver)
                usbReceiver.registered = false
            }
        }

        val appleDevices = AppleDeviceManager.mAppleDevices
        // The list is locked while it is drained. Removing through the iterator, rather than the
        // list, avoids a ConcurrentModificationException. The list is empty afterwards.
        synchronized(appleDevices) {
            val iterator = appleDevices.iterator()
            while (iterator.hasNext()) {
                val appleDevice = iterator.next()
                iterator.remove()
                AppleDeviceManager.disconnect(appleDevice)
            }
        }
    }

    @JvmStatic
    fun openMessageToClient(messageToWeb: MessageToWeb): MessageToClient {
        // The old messenger is closed first, so only the newest one stays live.
        this.closeMessageToClient()
        val messageToClient = ClientMessenger(messageToWeb)
        this.messageToClient = messageToClient
        return messageToClient
    }

    @JvmStatic
    fun register() {
        AppleDeviceManager.register()
    }

    @JvmStatic
    fun start(context: Application, messageToWeb: MessageToWeb): MessageToClient {
        // A non-null messageToWeb always takes the branch that returns openMessageToClient's
        // result, so the !! cannot throw here.
        return startInternal(context, messageToWeb)!!
    }

    @JvmStatic
    fun start(context: Application) {
        this.startInternal(context, null)
    }

    private fun startInternal(context: Application, messageToWeb: MessageToWeb?): MessageToClient? {
        // Setup runs before registration so that Utils holds the Application before any later call
        // to Utils.getApp(), such as the one in unregister.
        this.init(context)
        this.register()
        // The server and the messenger are alternatives. In web-bridge mode the socket server is
        // not started.
        return if (messageToWeb == null) {
            this.startSocketServer()
            null
        } else {
            this.openMessageToClient(messageToWeb)
        }
    }

    @JvmStatic
    fun startSocketServer() {
        WebSocketServer.start()
    }

    @JvmStatic
    fun stop() {
        // The order runs in reverse of startInternal: first the messenger, then device
        // registration and connected devices, then the server.
        this.closeMessageToClient()
        this.unregister()
        this.stopSocketServer()
    }

    @JvmStatic
    fun stopSocketServer() {
        WebSocketServer.stop()
    }
}

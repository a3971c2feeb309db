/*
 * The bridge between one page and the Apple device. A message from the page is JSON
 * {"method":…,"params":{…}}: "detect" (params points, isAutoUpdate, remoteMessage) and
 * "ipaIsInstall" (params name). Each event of the device connection goes back to the page as
 * sendMessage(event, JSON), the event named after the listener method (onTrust, onComplete, …);
 * ipaIsInstall answers as "onIpaIsInstall" with its result. The command and event names are
 * inferred: the page's side of this protocol is not in the tree.
 */
package cn.prilero.limd.connect

import cn.prilero.limd.enums.DetectPoint
import cn.prilero.limd.enums.InstallState
import cn.prilero.limd.enums.SyncState
import cn.prilero.limd.enums.TrustError
import cn.prilero.limd.enums.TrustState
import cn.prilero.limd.enums.UpdateState
import com.orhanobut.logger.Logger
import org.json.JSONObject
import java.io.Closeable
import kotlin.concurrent.thread

class ClientMessenger(private val messageToWeb: MessageToWeb) : MessageToClient, Closeable {

    private val connection = AppleDeviceConnection(null, object : AppleDeviceConnectListener {
        override fun onAppleDeviceConnect() = send("onAppleDeviceConnect")

        override fun onAppleDeviceDisconnect() = send("onAppleDeviceDisconnect")

        override fun onUsbPermissionDenied() = send("onUsbPermissionDenied")

        override fun onTrust(trustState: TrustState, error: TrustError?) =
            send("onTrust", "state" to trustState.name, "error" to error?.name)

        override fun onInstall(state: InstallState, syncState: SyncState?) =
            send("onInstall", "state" to state.name, "syncState" to syncState?.name)

        override fun onUpdate(state: UpdateState, percent: Int) =
            send("onUpdate", "state" to state.name, "percent" to percent)

        override fun onNotSupport() = send("onNotSupport")

        override fun onComplete(accessKey: String) = send("onComplete", "accessKey" to accessKey)

        override fun onError(errorCode: Int, errorMessage: String) =
            send("onError", "errorCode" to errorCode, "errorMessage" to errorMessage)
    })

    private fun send(method: String, vararg values: Pair<String, Any?>) {
        val json = JSONObject()
        values.forEach { (key, value) -> json.put(key, value) }
        messageToWeb.sendMessage(method, json.toString())
    }

    override fun onMessage(message: String) {
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            Logger.e(e, "limd message is not JSON: $message")
            return
        }
        val params = json.optJSONObject("params") ?: JSONObject()
        when (json.optString("method")) {
            "detect" -> {
                val names = params.optJSONArray("points")
                val points = (0 until (names?.length() ?: 0)).mapNotNull { index ->
                    DetectPoint.values().firstOrNull { it.name == names!!.optString(index) }
                }
                connection.detect(
                    points,
                    params.optBoolean("isAutoUpdate", true),
                    params.optString("remoteMessage", "empty")
                )
            }
            "ipaIsInstall" -> {
                val name = params.optString("name")
                thread { send("onIpaIsInstall", "result" to connection.ipaIsInstall(name).name) }
            }
            else -> Logger.w("limd unknown method: $message")
        }
    }

    override fun close() {
        connection.close()
    }
}

/*
 * Passes each event on to the app's listener until close; after that events are dropped, so a
 * detection still winding down reports nothing to a closed connection.
 */
package cn.prilero.limd.connect

import cn.prilero.limd.enums.InstallState
import cn.prilero.limd.enums.SyncState
import cn.prilero.limd.enums.TrustError
import cn.prilero.limd.enums.TrustState
import cn.prilero.limd.enums.UpdateState
import java.io.Closeable

/**
 * Every method forwards through listener?., so once close has cleared the field each event is a
 * no-op.
 */
internal class DelegateListener(listener: AppleDeviceConnectListener) : AppleDeviceConnectListener, Closeable {

    /**
     * Volatile, so a close on one thread is seen by callbacks running on another; each method
     * reads the field once, so a call already under way when close runs still reaches the old
     * listener.
     */
    @Volatile
    private var listener: AppleDeviceConnectListener? = listener

    override fun onAppleDeviceConnect() {
        listener?.onAppleDeviceConnect()
    }

    override fun onAppleDeviceDisconnect() {
        listener?.onAppleDeviceDisconnect()
    }

    override fun onUsbPermissionDenied() {
        listener?.onUsbPermissionDenied()
    }

    override fun onTrust(trustState: TrustState, error: TrustError?) {
        listener?.onTrust(trustState, error)
    }

    override fun onInstall(state: InstallState, syncState: SyncState?) {
        listener?.onInstall(state, syncState)
    }

    override fun onUpdate(state: UpdateState, percent: Int) {
        listener?.onUpdate(state, percent)
    }

    override fun onNotSupport() {
        listener?.onNotSupport()
    }

    override fun onComplete(accessKey: String) {
        listener?.onComplete(accessKey)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        listener?.onError(errorCode, errorMessage)
    }

    override fun close() {
        // Nothing sets the field again, so close is final, and the wrapped listener is no longer
        // referenced from here.
        listener = null
    }
}

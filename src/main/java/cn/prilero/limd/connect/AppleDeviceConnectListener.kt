/*
 * Callbacks sent to the app for device attach and detach, USB permission, trust, install and
 * update progress, the access key on completion, and numbered errors.
 */
package cn.prilero.limd.connect

import cn.prilero.limd.enums.InstallState
import cn.prilero.limd.enums.SyncState
import cn.prilero.limd.enums.TrustError
import cn.prilero.limd.enums.TrustState
import cn.prilero.limd.enums.UpdateState

interface AppleDeviceConnectListener {
    fun onAppleDeviceConnect()

    fun onAppleDeviceDisconnect()

    fun onUsbPermissionDenied()

    /**
     * The defaulted parameters let stage events omit the detail, which is only given on failure.
     */
    fun onTrust(trustState: TrustState, error: TrustError? = null)

    fun onInstall(state: InstallState, syncState: SyncState? = null)

    fun onUpdate(state: UpdateState, percent: Int = 0)

    fun onNotSupport()

    fun onComplete(accessKey: String)

    fun onError(errorCode: Int, errorMessage: String)
}

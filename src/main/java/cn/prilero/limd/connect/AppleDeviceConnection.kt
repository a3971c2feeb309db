/*
 * Connects one app-supplied listener to device events and drives the per-device steps. When
 * features are supported, construction subscribes this instance to the global AppleDeviceManager
 * and NativeCallbacks lists. Connect and disconnect events then swap mAppleDevice and interrupt
 * any running detection. detect runs a DetectTask on a background thread. trust, install and
 * update are blocking steps: each reports its stages through mDelegateListener and returns whether
 * it succeeded. close is also called on the owner's ON_DESTROY. It interrupts detection and
 * removes both subscriptions, so a closed instance receives no more events.
 */
package cn.prilero.limd.connect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import cn.prilero.limd.apple.AppleDevice
import cn.prilero.limd.apple.AppleDeviceListener
import cn.prilero.limd.apple.AppleDeviceManager
import cn.prilero.limd.apple.PairingStatus
import cn.prilero.limd.data.response.CheckIpaUpdateResponse
import cn.prilero.limd.enums.CheckIpaInstallResult
import cn.prilero.limd.enums.DetectPoint
import cn.prilero.limd.enums.InstallState
import cn.prilero.limd.enums.SyncState
import cn.prilero.limd.enums.TrustError
import cn.prilero.limd.enums.TrustState
import cn.prilero.limd.enums.UpdateState
import cn.prilero.limd.jna.LimdNative
import cn.prilero.limd.jna.NativeCallbacks
import cn.prilero.limd.jna.NativeCompleteCallback
import cn.prilero.limd.utils.BlockingRunner
import cn.prilero.limd.utils.FeatureFlags
import cn.prilero.limd.utils.ProcessUtil
import cn.prilero.limd.utils.UpdateProgressListener
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.Logger
import java.io.Closeable
import java.io.File
import kotlin.concurrent.thread

class AppleDeviceConnection(
    lifecycleOwner: LifecycleOwner?,
    listener: AppleDeviceConnectListener
) : Closeable {

    /**
     * This field is written by device callbacks and read by the detection thread and ipaIsInstall.
     * Volatile makes each reader see the latest device.
     */
    @Volatile
    @JvmField
    var mAppleDevice: AppleDevice? = null

    /**
     * This is read once at construction. When it is false, nothing is subscribed, so no connect,
     * disconnect or access-key events ever reach the listener.
     */
    private val mSupport = FeatureFlags.isSupported()
    /**
     * Every outward callback goes through this wrapper, which close also closes.
     */
    internal val mDelegateListener = DelegateListener(listener)
    private val mInnerAppleDeviceListener = DeviceEventHandler()
    private val mInnerCompleteListener = CompleteEventHandler()
    /**
     * Only the most recent detection thread is tracked. It is interrupted on a new detect call, a
     * device change, or close.
     */
    private var mDetectThread: Thread? = null

    inner class CompleteEventHandler : NativeCompleteCallback {
        override fun onAccessKeyReceived(udid: String, accessKey: String) {
            val aDevice = mAppleDevice
            // Native callbacks are shared across instances, so the key is only passed on when the
            // udid matches the current device. After a disconnect the field is null, so no key is
            // passed on.
            if (aDevice?.udid() == udid) {
                mDelegateListener.onComplete(accessKey)
            }
        }
    }

    inner class DeviceEventHandler : AppleDeviceListener {
        override fun onDeviceConnect(device: AppleDevice) {
            // Any running detection is interrupted, so it stops working against the previous
            // device.
            mDetectThread?.interrupt()
            mAppleDevice = device
            mDelegateListener.onAppleDeviceConnect()
        }

        override fun onDeviceDisconnect(device: AppleDevice) {
            mDetectThread?.interrupt()
            mAppleDevice = null
            mDelegateListener.onAppleDeviceDisconnect()
        }

        override fun onUsbPermissionDenied() {
            mDelegateListener.onUsbPermissionDenied()
        }
    }

    init {
        if (mSupport) {
            ProcessUtil.killGalleryProcessesAsync()
            AppleDeviceManager.addListener(mInnerAppleDeviceListener)
            NativeCallbacks.addListener(mInnerCompleteListener)
        }
        // With a null owner nothing is observed, and the caller must call close itself.
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                close()
            }
        })
    }

    internal fun install(appleDevice: AppleDevice): Boolean {
        // The package must already exist as byb.ipa in the app's files directory. If the file is
        // missing, or any exception is thrown while looking it up, the result is null and error
        // 10001 is reported.
        val filePath: String? = try {
            val filesDir = Utils.getApp().filesDir
            FileUtils.createOrExistsDir(filesDir)
            val file = File(filesDir, "byb.ipa")
            if (file.exists() && file.isFile) {
                file.absolutePath
            } else {
                null
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }

        if (filePath == null) {
            Logger.d("读取苹果应用失败 FilePath is null")
            mDelegateListener.onError(10001, "读取苹果应用失败")
            return false
        }

        // Listeners see the states in this order: START, SYNC_PROCESS, then either SYNC_FAILURE
        // (which ends the step) or SYNC_SUCCESS, then PROGRESS, then FAILURE or SUCCESS.
        mDelegateListener.onInstall(InstallState.START, null)
        mDelegateListener.onInstall(InstallState.SYNC_PROCESS, null)

        val udid = appleDevice.udid()
        if (udid == null) {
            // A device without a udid cannot be synced. It is reported as OPEN_CONNECTION_ERROR
            // without running the check.
            mDelegateListener.onInstall(InstallState.SYNC_FAILURE, SyncState.OPEN_CONNECTION_ERROR)
            return false
        } else {
            val syncResult = SyncChecker().check(udid)
            if (syncResult != SyncState.SUCCESS) {
                mDelegateListener.onInstall(InstallState.SYNC_FAILURE, syncResult)
                return false
            }
        }

        mDelegateListener.onInstall(InstallState.SYNC_SUCCESS, null)
        mDelegateListener.onInstall(InstallState.PROGRESS, null)

        val installResult = appleDevice.installIpa(filePath)
        if (!installResult) {
            Logger.d("安装苹果应用失败")
            mDelegateListener.onInstall(InstallState.FAILURE, null)
            return false
        }

        mDelegateListener.onInstall(InstallState.SUCCESS, null)
        return true
    }

    internal fun trust(appleDevice: AppleDevice): Boolean {
        // Error 10002 is reported before any trust events, so listeners never receive START for a
        // disconnected device.
        if (!appleDevice.isConnected()) {
            mDelegateListener.onError(10002, "无法连接到苹果设备")
            return false
        }

        mDelegateListener.onTrust(TrustState.START, null)
        mDelegateListener.onTrust(TrustState.PROGRESS, null)

        // This polls until the device reports paired or denied, or until the thread is
        // interrupted, for example by a disconnect or a new detect call.
        while (!Thread.currentThread().isInterrupted) {
            // 0 paired, 1 passcode protected, 2 user denied, 3 and 4 retry shortly
            when (PairingStatus.check(appleDevice.pairingHandle())) {
                0 -> {
                    mDelegateListener.onTrust(TrustState.SUCCESS, null)
                    return true
                }
                2 -> {
                    mDelegateListener.onTrust(TrustState.FAILURE, TrustError.USER_DENIED_PAIRING)
                    return false
                }
                1 -> {
                    mDelegateListener.onTrust(TrustState.FAILURE, TrustError.PASSWORD_PROTECTED)
                    // A locked device is reported as a failure on each pass. It is then polled
                    // again every 500 ms, so trust can still succeed once it is unlocked.
                    Thread.sleep(500)
                }
                3 -> {
                    Thread.sleep(100)
                }
                4 -> {
                    Thread.sleep(100)
                }
            }
        }

        return false
    }

    internal fun update(): Boolean {
        mDelegateListener.onUpdate(UpdateState.START, 0)
        val checkResult: CheckIpaUpdateResponse? =
            BlockingRunner.execute<CheckIpaUpdateResponse>(
                errorReturnNull = false,
                action = CheckUpdateRequest.instance
            )
        // A null result from the blocking check ends the step with FAILURE and false.
        if (checkResult == null) {
            mDelegateListener.onUpdate(UpdateState.FAILURE, 0)
            return false
        }

        // When no update is needed, only START is reported and true is returned. Otherwise the
        // return value is download's result, and progress percentages are forwarded as they
        // arrive.
        if (checkResult.needsUpdate()) {
            Logger.d("检查到新版本,开始更新 $checkResult")
            return checkResult.download(object : UpdateProgressListener {
                override fun onProgress(pct: Int) {
                    mDelegateListener.onUpdate(UpdateState.PROGRESS, pct)
                }

                override fun onComplete(file: File) {
                    mDelegateListener.onUpdate(UpdateState.SUCCESS, 0)
                }

                override fun onError(th: Throwable) {
                    mDelegateListener.onUpdate(UpdateState.FAILURE, 0)
                }
            })
        }
        return true
    }

    override fun close() {
        mDetectThread?.interrupt()
        // The instance is removed from the global lists, so it stops receiving device and
        // access-key events.
        NativeCallbacks.listeners.remove(mInnerCompleteListener)
        AppleDeviceManager.listeners.remove(mInnerAppleDeviceListener)
        mDelegateListener.close()
        mAppleDevice = null
    }

    /**
     * 检测ipa是否已经安装
     *
     * @param name ipa的包名
     * @return 是否已经安装
     */
    fun ipaIsInstall(name: String): CheckIpaInstallResult {
        // The result is INSTALLED only when limd_contain_app returns exactly 1 for the device's
        // udid. For example, a return of 0 gives NOT_INSTALLED. A null result from the runner
        // gives ERROR.
        return BlockingRunner.execute(errorReturnNull = false) {
            // The field is read once, so a disconnect cannot null it between the check and the
            // udid lookup.
            val aDevice: AppleDevice? = mAppleDevice
            val udid = aDevice?.udid()
            when {
                aDevice == null -> {
                    CheckIpaInstallResult.NOT_CONNECTED
                }
                udid == null -> {
                    CheckIpaInstallResult.NOT_INSTALLED
                }
                else -> {
                    if (LimdNative.Holder.instance.limd_contain_app(udid, name) == 1) {
                        CheckIpaInstallResult.INSTALLED
                    } else {
                        CheckIpaInstallResult.NOT_INSTALLED
                    }
                }
            }
        } ?: CheckIpaInstallResult.ERROR
    }

    /**
     * 检测点检测
     *
     * @param detectPoints list of detect points
     * @param remoteMessage remote message
     */
    fun detect(
        detectPoints: List<DetectPoint>,
        isAutoUpdate: Boolean = true,
        remoteMessage: String = "empty"
    ) {
        // The previous detection is signalled to stop before the field is pointed at the new
        // thread.
        mDetectThread?.interrupt()
        // The task runs off the caller's thread, so detect returns at once. Results arrive only
        // through the listener.
        mDetectThread = thread {
            BlockingRunner.execute(
                errorReturnNull = false,
                action = DetectTask(this@AppleDeviceConnection, detectPoints, isAutoUpdate, remoteMessage)
            )
        }
    }
}

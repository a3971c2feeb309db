/*
 * A QR code ScanActivity read: its text goes to ScanActivity.scanCallback and the screen closes.
 */
package cn.obvomex.check_sdk

import com.google.zxing.Result
import me.twc.scancamera.callback.ScanResultCallback

class ScanCallback(private val activity: ScanActivity) : ScanResultCallback {

    override fun onResult(result: Result) {
        ScanActivity.scanCallback?.invoke(result.text)
        activity.finish()
    }
}

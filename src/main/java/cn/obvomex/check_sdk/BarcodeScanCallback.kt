/*
 * A barcode BarcodeScanActivity read: its text goes to BarcodeScanActivity.scanCallback and the
 * screen closes.
 */
package cn.obvomex.check_sdk

import com.google.zxing.Result
import me.twc.scancamera.callback.ScanResultCallback

class BarcodeScanCallback(private val activity: BarcodeScanActivity) : ScanResultCallback {

    override fun onResult(result: Result) {
        BarcodeScanActivity.scanCallback?.invoke(result.text)
        activity.finish()
    }
}

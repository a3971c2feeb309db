/*
 * A barcode BarcodeScanActivity read as an Apple serial number: the label's barcode may carry the
 * serial behind an "S" (for "Serial No."), which is dropped. The serial (10 to 12 letters and
 * digits) goes to BarcodeScanActivity.scanCallback, or null when the code is no serial number, and
 * the screen closes.
 */
package cn.obvomex.check_sdk

import com.google.zxing.Result
import me.twc.scancamera.callback.ScanResultCallback

class AppleSerialScanCallback(private val activity: BarcodeScanActivity) : ScanResultCallback {

    override fun onResult(result: Result) {
        val text = result.text.trim().uppercase()
        val serial = if (text.length > 12 && text.startsWith("S")) text.substring(1) else text
        BarcodeScanActivity.scanCallback?.invoke(serial.takeIf { SERIAL_NUMBER.matches(it) })
        activity.finish()
    }

    companion object {
        private val SERIAL_NUMBER = Regex("[A-Z0-9]{10,12}")
    }
}

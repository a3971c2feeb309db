/*
 * The page's calls into the app, added to the web view as "JsBridge". The command names and their
 * parameters are inferred from what the native side offers (the page is not in the tree):
 * postMessage hands a message to the limd device bridge, whose answers reach the page through
 * WebActivity's MessageToWeb; the scan and photo commands open their screen and answer by calling
 * the page's function named callback with the code or serial number, or with the photo as a JPEG
 * data URL, or with null when nothing came.
 */
package cn.obvomex.check_sdk

import android.content.Intent
import android.webkit.JavascriptInterface
import cn.obvomex.camera.CameraCallback
import cn.obvomex.camera.CameraOutput
import cn.obvomex.camera.CameraStarter
import cn.obvomex.check_sdk.utils.WebViewUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileIOUtils

class JsBridgeInterface(private val activity: WebActivity) {

    @JavascriptInterface
    fun postMessage(message: String) {
        activity.messageClient?.onMessage(message)
    }

    @JavascriptInterface
    fun scanQRCode(callback: String) {
        ScanActivity.scanCallback = { code -> answer(callback, code) }
        activity.startActivity(Intent(activity, ScanActivity::class.java))
    }

    @JavascriptInterface
    fun scanBarcode(callback: String) = startBarcodeScan(callback, false)

    @JavascriptInterface
    fun scanAppleSerialNumber(callback: String) = startBarcodeScan(callback, true)

    /** A photo of the device against the outline of shadowConfig ({top_width,bottom_width,height,title}). */
    @JavascriptInterface
    fun takePhoto(shadowConfig: String, callback: String) {
        CameraStarter.startShadow(activity, shadowConfig, object : CameraCallback {
            override fun onResult(output: CameraOutput?) = answer(callback, output?.filePath?.let(::toDataUrl))
        })
    }

    /** A photo of a label for the page to read. */
    @JavascriptInterface
    fun ocrPhoto(callback: String) {
        OcrActivity.photoCallback = { path -> answer(callback, path?.let(::toDataUrl)) }
        activity.startActivity(Intent(activity, OcrActivity::class.java))
    }

    private fun startBarcodeScan(callback: String, appleSerialNumber: Boolean) {
        BarcodeScanActivity.scanCallback = { code -> answer(callback, code) }
        activity.startActivity(
            Intent(activity, BarcodeScanActivity::class.java)
                .putExtra("KEY_IS_APPLE_SERIAL_NUMBER_SCAN", appleSerialNumber)
        )
    }

    private fun toDataUrl(path: String): String? =
        FileIOUtils.readFile2BytesByStream(path)?.let { "data:image/jpeg;base64," + EncodeUtils.base64Encode2String(it) }

    private fun answer(callback: String, result: String?) {
        WebViewUtils.callJavascript(activity.binding.webView, callback, arrayOf(result))
    }
}

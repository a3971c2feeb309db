/*
 * Full-screen camera screen that reads one 1D barcode (Code 128, 93 or 39) and hands the result to
 * one of two callback objects. onCreate sets up the window, inflates the layout, pads the action
 * bar under the transparent status bar, then reads an intent flag that picks
 * AppleSerialScanCallback or BarcodeScanCallback. The static scanCallback lives on the class
 * rather than on an instance, so a value set on it stays until it is reassigned.
 */
package cn.obvomex.check_sdk

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.obvomex.check_sdk.utils.WindowUtils
import com.google.zxing.BarcodeFormat
import me.twc.scancamera.camera.setting.FocusMode
import me.twc.scancamera.camera.setting.Settings

class BarcodeScanActivity : BaseActivity2() {

    val binding by lazy(BarcodeScanBindingInitializer(this))
    var isAppleSerialNumberScan = false

    fun adjustStatusBarPadding() {
        val system = Resources.getSystem()
        // Reads the platform's status bar height in pixels; for example, 24 px is added to a 56 px
        // bar, making it 80 px with 24 px of top padding, so its content sits just below the
        // status bar.
        val dimensionPixelSize = system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"))

        binding.llActionBar.also { llActionBar ->
            val layoutParams = llActionBar.layoutParams as ViewGroup.LayoutParams
            layoutParams.height += dimensionPixelSize
            llActionBar.layoutParams = layoutParams
            llActionBar.setPadding(0, dimensionPixelSize, 0, 0)
            llActionBar.setOnClickListener(::onBackClicked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initWindow()
        WindowUtils.setStatusBarColor(window, Color.TRANSPARENT)
        setContentView(binding.root)

        adjustStatusBarPadding()

        isAppleSerialNumberScan = intent.getBooleanExtra("KEY_IS_APPLE_SERIAL_NUMBER_SCAN", false)

        val settings = Settings(
            FocusMode.CONTINUOUS,
            false,
            true,
            listOf(BarcodeFormat.CODE_128, BarcodeFormat.CODE_93, BarcodeFormat.CODE_39)
        )
        binding.cameraView.bindLifecycle(lifecycle, settings)
        binding.cameraView.setManualFocus(true)
        if (isAppleSerialNumberScan) {
            binding.cameraView.scanBarcode(AppleSerialScanCallback(this))
        }
        else {
            binding.cameraView.scanBarcode(BarcodeScanCallback(this))
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    companion object {
        @JvmField
        var scanCallback: ((String?) -> Unit)? = null
    }

}

/*
 * Camera screen that reads a QR code and passes the result to ScanCallback, with scanning set to
 * non-continuous and auto-stop. Layout setup matches the other camera screens: a transparent
 * status bar, then the action bar padded beneath it, with a tap anywhere on the bar going back.
 * scanCallback is a static field, shared by every instance and kept until it is reassigned.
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

class ScanActivity : BaseActivity2() {

    val binding by lazy(ScanBindingInitializer(this))

    fun adjustStatusBarPadding() {
        val system = Resources.getSystem()
        // Pixel height of the platform status bar, looked up by resource name in the system
        // resources rather than the app's own.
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

        val settings = Settings(
            FocusMode.CONTINUOUS,
            false,
            true,
            listOf(BarcodeFormat.QR_CODE)
        )
        binding.cameraView.bindLifecycle(lifecycle, settings)
        binding.cameraView.setManualFocus(true)
        binding.cameraView.scanBarcode(ScanCallback(this))
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    companion object {
        @JvmField
        var scanCallback: ((String?) -> Unit)? = null
    }

}

/*
 * Camera screen for taking a photo. It shows the preview with the same status-bar layout as the
 * scan screens, but starts no barcode scan. Instead, each tap on ivTakePhoto goes to
 * PhotoTakenCallback. The static photoCallback sits on the class, so it outlives any one instance
 * until it is reassigned.
 */
package cn.obvomex.check_sdk

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.obvomex.check_sdk.utils.ViewClickUtils
import cn.obvomex.check_sdk.utils.WindowUtils
import com.google.zxing.BarcodeFormat
import me.twc.scancamera.camera.setting.FocusMode
import me.twc.scancamera.camera.setting.Settings

class OcrActivity : BaseActivity2() {

    val binding by lazy(OcrBindingInitializer(this))

    fun adjustStatusBarPadding() {
        val system = Resources.getSystem()
        val dimensionPixelSize = system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"))

        binding.llActionBar.also { llActionBar ->
            val layoutParams = llActionBar.layoutParams as ViewGroup.LayoutParams
            // Grows the bar by the status bar height and pads its top by the same amount, so a 56
            // px bar under a 24 px status bar becomes 80 px with its content unchanged.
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
        ViewClickUtils.bindClick(PhotoTakenCallback(this), binding.ivTakePhoto)
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    companion object {
        @JvmField
        var photoCallback: ((String?) -> Unit)? = null
    }

}

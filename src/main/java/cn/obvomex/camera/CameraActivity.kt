/*
 * A full-screen back-camera screen that takes one photo, lets the user retake or confirm it, and
 * returns the saved file's path. onCreate reads a serialized CameraInput from the intent.
 * setupViews then builds the CameraX use cases and posts startCamera, which waits on the provider
 * future on the main thread and binds preview and capture to this activity's lifecycle. takePhoto
 * writes a JPEG to the cache directory and switches the controls to confirm or retake.
 * returnResult sets the activity result, notifies the static callback once and clears it before
 * finishing.
 */
package cn.obvomex.camera

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import cn.obvomex.camera.databinding.BangCameraActCameraBinding
import cn.obvomex.camera.utils.setOnClick
import com.blankj.utilcode.util.AdaptScreenUtils
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class CameraActivity : BaseCameraActivity() {
    companion object {
        // Torch state is shared across activity instances
        private var isTorchOn: Boolean = false
        /**
         * Static hook that receives the result, or null when the screen closes without one; it is
         * cleared after its first notification, so it must be set again before each launch.
         */
        var callback: CameraCallback? = null
        var albumDelegate: CameraAlbumDelegate? = null
    }

    /**
     * Runs during construction, before onCreate, so the delegate's onInit sees an activity whose
     * input and views are not yet set up.
     */
    init {
        albumDelegate?.onInit(this)
    }

    /**
     * Reads and writes the companion flag, so the torch choice carries over to the next instance;
     * the setter touches the binding and so forces inflation.
     */
    private var torchOn: Boolean
        get() = isTorchOn
        set(value) {
            isTorchOn = value
            binding.ivTorch.isSelected = value
        }
    private var initialized: Boolean = false
    private lateinit var input: CameraInput
    private var camera: Camera? = null
    private var outputFile: File? = null
    private lateinit var cameraProvider: ProcessCameraProvider

    private lateinit var cameraSize: android.util.Size
    private lateinit var cameraSelector: CameraSelector
    private lateinit var cameraPreview: Preview
    private lateinit var imageCapture: ImageCapture
    private lateinit var orientationListener: OrientationEventListener

    /**
     * Inflation is deferred until first access, which setContentView in onCreate triggers.
     */
    private val bindingLazy = lazy { BangCameraActCameraBinding.inflate(layoutInflater) }
    private val binding by bindingLazy

    private fun startCamera() = initCameraProvider()

    private fun initCameraProvider() {
        ProcessCameraProvider.getInstance(this).apply {
            addListener(
                { onCameraProviderReady(this) },
                ContextCompat.getMainExecutor(this@CameraActivity)
            )
        }
    }

    /**
     * Becomes true only once, when the surface provider is attached; tap-to-focus ignores taps
     * until then.
     */
    private val previewBound = AtomicBoolean()

    /**
     * Called from the future's listener, so get() returns the completed provider without blocking.
     */
    private fun onCameraProviderReady(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        cameraProvider = cameraProviderFuture.get()
        runCatching {
            cameraProvider.apply {
                // Clears any earlier bindings so a repeated bind does not clash with use cases
                // already bound.
                unbindAll()
            }.bindToLifecycle(
                this@CameraActivity,
                cameraSelector,
                cameraPreview,
                imageCapture
            ).also { cameraInstance ->
                camera = cameraInstance
            }.also { camera ->
                val ableUseTorch = camera.cameraInfo.hasFlashUnit() && this.input.supportTorch
                binding.groupTorch.visibility = if (ableUseTorch) View.VISIBLE else View.GONE
                if (ableUseTorch) {
                    // Reapplies the remembered torch state to the newly bound camera.
                    enableTorch(torchOn)
                    binding.viewTorch.setOnClick {
                        enableTorch(!torchOn)
                    }
                    // Keeps torchOn, and so the icon's selected state, in step with what the
                    // camera reports, even when the torch changes outside the toggle.
                    camera.cameraInfo.torchState.observe(this@CameraActivity) { state ->
                        torchOn = state == TorchState.ON
                    }
                }
                bindPreview()
            }
        }.onFailure {
            // On failure camera stays null, so torch and focus calls become no-ops.
            it.printStackTrace()
        }
    }

    /**
     * Does nothing before a camera is bound or when it has no flash unit.
     */
    private fun enableTorch(enable: Boolean) {
        camera?.let {
            if (it.cameraInfo.hasFlashUnit()) {
                it.cameraControl.enableTorch(enable)
            }
        }
    }

    private fun bindPreview() {
        if (previewBound.compareAndSet(false, true)) {
            cameraPreview.setSurfaceProvider(binding.preview.surfaceProvider)
        }
    }

    /**
     * Requires input to be set, which onCreate does first; the use cases built here must exist
     * before the posted startCamera runs.
     */
    private fun setupViews() {
        binding.apply {
            val shadowInput = input.getShadowSize()
            cameraShadow.visibility = if (shadowInput != null) View.VISIBLE else View.GONE
            if (shadowInput != null) {
                cameraShadow.setCurrentShadow(shadowInput)
            }
            tvTakeTips.text = input.getTitle().orEmpty()
            // Pushes the back button below the status bar, because onCreate lays content out
            // behind it.
            ivBack.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = Resources.getSystem().let { resource ->
                    val resourceId = resource.getIdentifier(
                        "status_bar_height",
                        "dimen",
                        "android"
                    )
                    resource.getDimensionPixelSize(resourceId)
                }
            }
            ivBack.setOnClick {
                onBackPressed()
            }
            ivTorch.backgroundTintList = ColorStateList.valueOf(input.primaryColor)
            ivTake.imageTintList = ColorStateList.valueOf(input.primaryColor)
            ivTake.setOnClick {
                lifecycleScope.launch {
                    takePhoto()
                }
            }
            viewAlbum.setOnClick {
                albumDelegate?.onAlbumClicked(this@CameraActivity)
            }
            tvRetake.setOnClick {
                lifecycleScope.launch {
                    retake()
                }
            }
            val solidGradientDrawable = GradientDrawable().apply {
                color = ColorStateList.valueOf(input.primaryColor)
                // A radius of 6 pt is converted to pixels; if the conversion throws, a plain 6 px
                // is used instead.
                cornerRadius = runCatching {
                    AdaptScreenUtils.pt2Px(6f)
                }.getOrElse {
                    it.printStackTrace()
                    6
                }.toFloat()
            }
            tvUpload.background = solidGradientDrawable
            tvUpload.setOnClick {
                // With no captured file, tapping confirm just restores the capture controls.
                outputFile?.let { returnResult(it) } ?: kotlin.run { refreshControls() }
            }
            if (input.supportTapToFocus) {
                preview.setOnTouchListener(::onTouchToFocus)
            }

            // The same size is the target resolution for both preview and capture.
            cameraSize = android.util.Size(input.width, input.height)
            cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
            cameraPreview = Preview.Builder().setTargetResolution(cameraSize).build()
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                .setTargetResolution(cameraSize)
                .build()
            orientationListener = OrientationListener(this@CameraActivity)
            // Posting defers camera start until the preview view has been attached and laid out.
            preview.post { startCamera() }
            refreshControls()
        }
    }

    /**
     * Reports null only if returnResult has not already cleared the callback, so a successful
     * result is never followed by a null one.
     */
    override fun finish() {
        super.finish()
        albumDelegate = null
        callback.apply { this?.onResult(null) }.also { callback = null }
    }

    /**
     * A tap counts only with one pointer whose up comes before the long-press timeout. AF then
     * uses a metering area 1/6 of the preview's size around the touch and AE a wider 1/4.
     * Returning true consumes every touch on the preview.
     */
    private fun onTouchToFocus(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.pointerCount == 1) {
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                if (motionEvent.eventTime - motionEvent.downTime < ViewConfiguration.getLongPressTimeout()) {
                    if (previewBound.get()) {
                        binding.preview.run {
                            val factory = meteringPointFactory
                            val afFactory = factory.createPoint(
                                motionEvent.x,
                                motionEvent.y,
                                1 / 6f
                            )
                            val aeFactory = factory.createPoint(
                                motionEvent.x,
                                motionEvent.y,
                                1 / 4f
                            )
                            val action = FocusMeteringAction.Builder(
                                afFactory,
                                FocusMeteringAction.FLAG_AF
                            ).addPoint(aeFactory, FocusMeteringAction.FLAG_AE).build()
                            camera?.cameraControl?.startFocusAndMetering(action)
                        }
                    }
                }
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the content is laid out behind a transparent status bar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing or wrong-typed extra makes the cast throw; the activity then finishes and the
        // return skips setupViews.
        runCatching {
            input = intent.getSerializableExtra("KEY_EXTRA_INPUT") as CameraInput
        }.onFailure {
            finish()
            return
        }
        setupViews()
    }

    /**
     * Returns an externally chosen file through the same path as a captured photo.
     */
    fun selectPhotoComplete(file: File) {
        returnResult(file)
    }

    private fun takePhoto() {
        // Named by the current time in milliseconds, so successive shots get distinct names in the
        // cache directory.
        val file = File(cacheDir, "${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        imageCapture.takePicture(
            options,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // Runs on the main executor, so the views can be changed directly; the file is
                // kept for confirm.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    outputFile = file
                    binding.apply {
                        ivTake.visibility = View.GONE
                        groupAlbum.visibility = View.GONE
                        groupTorch.visibility = View.GONE
                        groupAction.visibility = View.VISIBLE
                    }
                }

                // Only logs, leaving the capture controls in place so the user can shoot again.
                override fun onError(exception: ImageCaptureException) {
                    exception.printStackTrace()
                }
            }
        )
    }

    private fun retake() {
        outputFile = null
        refreshControls()
    }

    /**
     * The result is set before finish. The callback is cleared here so finish does not send it a
     * second, null result.
     */
    private fun returnResult(file: File) {
        val result = CameraOutput(file.absolutePath)
        val intent = Intent().apply {
            putExtra("KEY_EXTRA_OUTPUT", result)
        }
        setResult(RESULT_OK, intent)
        albumDelegate = null
        callback.apply { this?.onResult(result) }.also {
            callback = null
        }
        finish()
    }

    /**
     * Restores the capture state. The tips line shows only when the title is not blank, and the
     * album entry only while a delegate is set.
     */
    private fun refreshControls() {
        binding.apply {
            tvTakeTips.visibility = if (!tvTakeTips.text.isNullOrBlank()) View.VISIBLE else View.GONE
            ivTake.visibility = View.VISIBLE
            groupAlbum.visibility = if (albumDelegate != null) View.VISIBLE else View.GONE
            groupAction.visibility = View.GONE
            groupTorch.visibility =
                if (camera?.cameraInfo?.hasFlashUnit() == true && input.supportTorch) View.VISIBLE else View.GONE
        }
    }

    /**
     * Orientation updates run only while the activity is visible and stop in onStop.
     */
    override fun onStart() {
        super.onStart()
        orientationListener.enable()
    }

    override fun onStop() {
        super.onStop()
        orientationListener.disable()
    }
}

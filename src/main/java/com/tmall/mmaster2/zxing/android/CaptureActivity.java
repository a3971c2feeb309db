/*
 * Builds its screen in code: a camera preview with an MsfViewFinder overlay on top. Once the
 * camera provider is ready, it binds CameraX preview and image analysis to this activity's
 * lifecycle. Each analysis frame is decoded on one background thread. After the first success,
 * later frames are skipped and the result is handled on the UI thread.
 */
package com.tmall.mmaster2.zxing.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.MsfViewFinder;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Legacy scanner of the H5 bridge: camera preview frames are decoded with zxing; the first code
 * read is broadcast as "msf_scan_result" with extra "scanCode" and the screen closes. The camera
 * permission is asked for by the bridge before it opens this screen.
 */
public class CaptureActivity extends BaseActivity {
    private static final String TAG = "CaptureActivity";
    /**
     * Used only from the single analyzer thread and reset after every frame, so state from one
     * frame does not carry into the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final ExecutorService analyzerExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set by the first successful decode, so later frames return at once and only one broadcast is
     * sent.
     */
    private volatile boolean handled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        PreviewView previewView = new PreviewView(this);
        root.addView(previewView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.addView(new MsfViewFinder(this), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);
        startCamera(previewView);
    }

    private void startCamera(PreviewView previewView) {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, where bindToLifecycle must be called.
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                ImageAnalysis analysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
                analysis.setAnalyzer(analyzerExecutor, this::decode);
                // Clears earlier bindings before binding the back camera. A failure here, or while
                // getting the provider, shows a toast and closes the screen without any broadcast.
                provider.unbindAll();
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
            } catch (Exception e) {
                Log.e(TAG, "open camera fail", e);
                ToastUtil.showToast(R.string.camera_open_error);
                finish();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void decode(ImageProxy image) {
        try {
            if (handled) {
                return;
            }
            // The first plane of the YUV frame holds luminance, which is all zxing needs. Row
            // stride serves as the data width because rows can be padded, and the crop keeps the
            // image width: a 640-wide frame with stride 704 reads columns 0 to 639.
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, plane.getRowStride(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Reached only when decodeWithState returns; a frame with no code throws and lands in
            // the catch.
            handled = true;
            runOnUiThread(() -> onScanned(result.getText()));
        } catch (Exception e) {
            // No code in this frame.
        } finally {
            reader.reset();
            // Closing the image lets CameraX deliver the next frame, even after a failed decode or
            // an early return.
            image.close();
        }
    }

    private void onScanned(String code) {
        Intent intent = new Intent("msf_scan_result");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("scanCode", code);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        analyzerExecutor.shutdown();
    }
}

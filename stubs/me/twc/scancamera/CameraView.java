/*
 * Stand-in for the scancamera library's CameraView (served by no registry). The camera is a device: this
 * view shows Android's camera (android.hardware.Camera; Robolectric shadows it) on a TextureView while the
 * bound lifecycle is resumed, decodes preview frames with zxing (served) for the Settings' formats once
 * scanBarcode is called, and takes photos. Results reach the callbacks on the main thread.
 */
package me.twc.scancamera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.twc.scancamera.callback.PictureCallback;
import me.twc.scancamera.callback.ScanResultCallback;
import me.twc.scancamera.camera.setting.Settings;

/**
 * Shows the back camera's preview on a TextureView, opening the camera once the bound lifecycle is
 * resumed and the surface texture exists, whichever comes last, and closing it on pause or when
 * the surface goes. bindLifecycle must come first, since it sets the Settings and zxing hints that
 * frame decoding reads. After scanBarcode sets a callback, preview frames go one at a time to a
 * single-thread decoder, which tries each frame as is and then turned a quarter; a hit is posted
 * to the main thread only if that callback is still current. With manual focus, a tap becomes a
 * focus square in the camera's -1000..1000 coordinates.
 */
public class CameraView extends FrameLayout implements DefaultLifecycleObserver {
    private final TextureView mTextureView;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private ExecutorService mDecoder;
    private Settings mSettings;
    private Camera mCamera;
    private boolean mResumed;
    private boolean mManualFocus;
    private volatile boolean mDecoding;
    private volatile ScanResultCallback mScanCallback;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                closeCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    public void bindLifecycle(Lifecycle lifecycle, Settings settings) {
        mSettings = settings;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (settings.getBarcodeFormats() != null && !settings.getBarcodeFormats().isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, settings.getBarcodeFormats());
        }
        mReader.setHints(hints);
        lifecycle.addObserver(this);
    }

    /** With manual focus a tap on the preview focuses there. */
    public void setManualFocus(boolean manualFocus) {
        mManualFocus = manualFocus;
    }

    public void scanBarcode(ScanResultCallback callback) {
        mScanCallback = callback;
    }

    public void takePicture(PictureCallback callback) {
        if (mCamera == null) {
            callback.onPictureTaken(null);
            return;
        }
        try {
            mCamera.takePicture(null, null, (data, camera) -> {
                callback.onPictureTaken(data);
                try {
                    camera.startPreview();
                } catch (RuntimeException ignored) {
                    // the camera was closed meanwhile
                }
            });
        } catch (RuntimeException e) {
            callback.onPictureTaken(null);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        mResumed = true;
        if (mDecoder == null) {
            mDecoder = Executors.newSingleThreadExecutor();
        }
        openCamera();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        mResumed = false;
        closeCamera();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        if (mDecoder != null) {
            mDecoder.shutdownNow();
            mDecoder = null;
        }
    }

    private void openCamera() {
        SurfaceTexture texture = mTextureView.getSurfaceTexture();
        if (!mResumed || mCamera != null || texture == null) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            Camera.Parameters p = mCamera.getParameters();
            List<String> modes = p.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(p);
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewTexture(texture);
            mCamera.setPreviewCallback(this::onFrame);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            mCamera.release();
            mCamera = null;
        }
    }

    private void onFrame(byte[] data, Camera camera) {
        ScanResultCallback callback = mScanCallback;
        if (callback == null || mDecoding || mDecoder == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        mDecoding = true;
        mDecoder.execute(() -> {
            Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
            if (result == null) {
                result = decode(rotate(data, size.width, size.height));
            }
            Result found = result;
            mMain.post(() -> {
                mDecoding = false;
                if (found == null || mScanCallback != callback) {
                    return;
                }
                if (!mSettings.isContinuous()) {
                    mScanCallback = null;
                }
                if (mSettings.isAutoStop()) {
                    closeCamera();
                }
                callback.onResult(found);
            });
        });
    }

    private Result decode(LuminanceSource source) {
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    /** The frame's luminance turned a quarter, as the preview is shown (barcodes read along rows). */
    private static LuminanceSource rotate(byte[] data, int w, int h) {
        byte[] out = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[x * h + (h - 1 - y)] = data[y * w + x];
            }
        }
        return new PlanarYUVLuminanceSource(out, h, w, 0, 0, h, w, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mManualFocus || mCamera == null || event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        try {
            Camera.Parameters p = mCamera.getParameters();
            if (p.getMaxNumFocusAreas() > 0) {
                int x = (int) (event.getX() * 2000 / getWidth()) - 1000;
                int y = (int) (event.getY() * 2000 / getHeight()) - 1000;
                Rect r = new Rect(x - 100, y - 100, x + 100, y + 100);
                r.intersect(-1000, -1000, 1000, 1000);
                p.setFocusAreas(Collections.singletonList(new Camera.Area(r, 1000)));
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mCamera.setParameters(p);
                mCamera.autoFocus(null);
            }
        } catch (RuntimeException ignored) {
            // focus is best effort
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

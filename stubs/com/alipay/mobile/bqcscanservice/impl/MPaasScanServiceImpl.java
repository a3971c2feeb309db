/*
 * Stand-in for the mPaaS scan SDK's MPaasScanServiceImpl. The camera is a device: frames come from
 * Android's camera API (android.hardware.Camera; Robolectric shadows it), shown on the given SurfaceView or
 * TextureView. While scanning is enabled, preview frames go one at a time to the selected engine on a
 * background thread; a result is handed to the engine's callback on the main thread.
 */
package com.alipay.mobile.bqcscanservice.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MPaasScanServiceImpl extends MPaasScanService {
    private static final String TAG = "MPaasScanService";
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, BQCScanEngine> mEngines = new HashMap<>();
    private final Map<String, String> mParams = new HashMap<>();
    private volatile BQCScanEngine mEngine;
    private volatile boolean mScanEnable;
    private volatile boolean mDecoding;
    private volatile Rect mScanRegion;
    private ExecutorService mDecoder;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private boolean mPreviewing;
    private boolean mFirstFrameShown;
    private BQCScanCallback mCallback;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private MPaasLogger.BqcLogger mLogger;

    private final Camera.PreviewCallback mFrameCallback = (data, camera) -> {
        if (!mFirstFrameShown) {
            mFirstFrameShown = true;
            if (mCallback != null) {
                mCallback.onPreviewFrameShow();
            }
        }
        BQCScanEngine engine = mEngine;
        Camera.Size size = mPreviewSize;
        if (!mScanEnable || engine == null || mDecoding || size == null || mDecoder == null || data == null) {
            return;
        }
        mDecoding = true;
        Rect region = mScanRegion;
        long start = System.currentTimeMillis();
        mDecoder.execute(() -> {
            BQCScanResult result = null;
            try {
                result = engine.process(data, size.width, size.height, region);
            } catch (RuntimeException e) {
                log("decode failed: " + e);
            }
            mDecoding = false;
            BQCScanResult found = result;
            mMain.post(() -> {
                if (mCallback != null) {
                    mCallback.onCameraFrameRecognized(found != null, System.currentTimeMillis() - start);
                }
                if (found != null && mScanEnable && mEngine == engine) {
                    engine.onResult(found);
                }
            });
        });
    };

    private final CameraHandler mCameraHandler = new CameraHandler() {
        @Override
        public void init(Context context, BQCScanCallback callback) {
            mCallback = callback;
        }

        @Override
        public void configAndOpenCamera(Map<String, Object> params) {
            openCamera();
        }

        @Override
        public void onSurfaceViewAvailable() {
            startPreview();
        }

        @Override
        public void closeCamera() {
            MPaasScanServiceImpl.this.closeCamera();
        }

        @Override
        public void release(long pcode) {
            MPaasScanServiceImpl.this.closeCamera();
        }
    };

    @Override
    public void serviceInit(Bundle bundle) {
        mDecoder = Executors.newSingleThreadExecutor();
    }

    @Override
    public void serviceOut(Bundle bundle) {
        closeCamera();
        if (mDecoder != null) {
            mDecoder.shutdownNow();
            mDecoder = null;
        }
        mEngines.clear();
        mEngine = null;
    }

    @Override
    public void setServiceParameters(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    @Override
    public CameraHandler getCameraHandler() {
        return mCameraHandler;
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mTextureView = null;
    }

    @Override
    public void setDisplay(TextureView textureView) {
        mTextureView = textureView;
        mSurfaceView = null;
    }

    @Override
    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public void regScanEngine(String name, BQCScanEngine engine, BQCScanEngine.EngineCallback callback) {
        engine.setResultCallback(callback);
        mEngines.put(name, engine);
    }

    @Override
    public void setScanType(String name, BQCCameraParam.MaEngineType engineType) {
        mEngine = mEngines.get(name);
    }

    @Override
    public void setScanEnable(boolean enable) {
        mScanEnable = enable;
        if (enable && mCallback != null) {
            mCallback.onSetEnable();
        }
    }

    @Override
    public void setScanRegion(Rect region) {
        mScanRegion = region == null ? null : new Rect(region);
    }

    @Override
    public void setFocusArea(Rect area) {
        View display = mTextureView != null ? mTextureView : mSurfaceView;
        if (mCamera == null || area == null || display == null || display.getWidth() == 0 || display.getHeight() == 0) {
            return;
        }
        try {
            Camera.Parameters p = mCamera.getParameters();
            if (p.getMaxNumFocusAreas() > 0) {
                int w = display.getWidth();
                int h = display.getHeight();
                Rect r = new Rect(area.left * 2000 / w - 1000, area.top * 2000 / h - 1000,
                        area.right * 2000 / w - 1000, area.bottom * 2000 / h - 1000);
                r.intersect(-1000, -1000, 1000, 1000);
                p.setFocusAreas(Collections.singletonList(new Camera.Area(r, 1000)));
                mCamera.setParameters(p);
            }
        } catch (RuntimeException e) {
            log("setFocusArea failed: " + e);
        }
    }

    @Override
    public boolean isTorchOn() {
        try {
            return mCamera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(mCamera.getParameters().getFlashMode());
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void setTorch(boolean on) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters p = mCamera.getParameters();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> modes = p.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                p.setFlashMode(mode);
                mCamera.setParameters(p);
            }
        } catch (RuntimeException e) {
            log("setTorch failed: " + e);
        }
    }

    /** Integer.MIN_VALUE goes back to no zoom. */
    @Override
    public void setZoom(int zoom) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters p = mCamera.getParameters();
            if (p.isZoomSupported()) {
                p.setZoom(zoom == Integer.MIN_VALUE ? 0 : Math.max(0, Math.min(zoom, p.getMaxZoom())));
                mCamera.setParameters(p);
            }
        } catch (RuntimeException e) {
            log("setZoom failed: " + e);
        }
    }

    @Override
    public void setTraceLogger(MPaasLogger.BqcLogger logger) {
        mLogger = logger;
    }

    private void log(String msg) {
        if (mLogger != null) {
            mLogger.d(TAG, msg);
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        if (mCallback != null) {
            mCallback.onPreOpenCamera();
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mCallback != null) {
                mCallback.onError(new BQCScanError("camera open failed"));
            }
            return;
        }
        if (mCallback != null) {
            mCallback.onCameraOpened();
        }
        try {
            Camera.Parameters p = mCamera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = p.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size s : sizes) {
                    if (best == null || Math.abs(s.width * s.height - 1280 * 720) < Math.abs(best.width * best.height - 1280 * 720)) {
                        best = s;
                    }
                }
            }
            if (best != null) {
                p.setPreviewSize(best.width, best.height);
            }
            List<String> focus = p.getSupportedFocusModes();
            if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(p);
            mPreviewSize = mCamera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            if (mCallback != null) {
                mCallback.onCameraParametersSetFailed();
            }
        }
        if (mCallback != null) {
            mCallback.onParametersSetted(System.currentTimeMillis());
        }
    }

    private void startPreview() {
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            if (mTextureView != null) {
                SurfaceTexture texture = mTextureView.getSurfaceTexture();
                if (texture == null) {
                    mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                            if (mCallback != null) {
                                mCallback.onSurfaceAvaliable();
                            }
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                        }
                    });
                    return;
                }
                mCamera.setPreviewTexture(texture);
            } else if (mSurfaceView != null) {
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            } else {
                return;
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewCallback(mFrameCallback);
            if (mCallback != null) {
                mCallback.onStartingPreview();
            }
            mCamera.startPreview();
            mPreviewing = true;
            mFirstFrameShown = false;
            if (mCallback != null) {
                mCallback.onCameraReady();
            }
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onError(new BQCScanError("preview failed: " + e.getMessage()));
            }
        }
    }

    private void closeCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException ignored) {
            // already stopped
        }
        mCamera.release();
        mCamera = null;
        mPreviewing = false;
        if (mCallback != null) {
            mCallback.onCameraClose();
        }
    }
}

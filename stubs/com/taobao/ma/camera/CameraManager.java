/*
 * Stand-in for the code-scan library's CameraManager. The camera is a device: this drives Android's camera
 * API (android.hardware.Camera; Robolectric shadows it) for the legacy scan screen: open on a surface,
 * preview, frame callbacks, torch.
 */
package com.taobao.ma.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraManager {
    private Camera mCamera;
    private boolean mPreviewing;

    public CameraManager(Context context) {
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("camera open failed", e);
        }
        if (mCamera == null) {
            throw new IOException("no camera");
        }
        Camera.Parameters p = mCamera.getParameters();
        List<String> focus = p.getSupportedFocusModes();
        if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(p);
        }
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewDisplay(holder);
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /** Frames go to the callback until null is given. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public synchronized void setTorch(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters p = mCamera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = p.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            p.setFlashMode(mode);
            mCamera.setParameters(p);
        }
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            mPreviewing = false;
        }
    }
}

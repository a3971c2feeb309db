/*
 * Shows a live camera preview through a render pipeline: the constructor builds a pipeline
 * manager, its render context, a camera source and a render view, and connects the source to the
 * view. A camera thread opens the device and reports back through callbacks. Each preview frame
 * goes first to the registered frame listeners, then into the camera source when its length
 * matches the current preview size; the buffer goes back to the camera once the pipeline returns
 * it. Preview starts only after mCamReady is set by the open callback, so earlier startPreview or
 * onResume calls return early and onCameraOpened starts preview instead.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.android.kaleido.GRenderContext;
import com.taobao.android.kaleido.GRenderSourceCamera;
import com.taobao.android.kaleido.GRenderView;

import java.util.ArrayList;

public class GRenderPreview implements ICameraPreview, GRenderSourceCamera.BufferCallback {

    private GPiplineManager mPiplineManager;
    private GRenderContext mRContext;
    private GRenderSourceCamera mSourceCamera;
    private GRenderView mRenderView;

    private FrameLayout mContainer;
    private GRenderPreviewCameraThread mCameraThread;

    /**
     * Written by onCameraOpened and read by the frame callback, which may run on other threads, so
     * both are volatile to keep writes visible.
     */
    private volatile int mCamWidth;
    private volatile int mCamHeight;

    private CameraThread.CameraCallback mOuterCameraCallback;
    /**
     * Listeners that receive every raw frame. destroy sets the list to null and addPreviewCallback
     * recreates it, so every access checks for null while holding mFrameCallbackLock.
     */
    private ArrayList<PreviewFrameCallback> mOutterFrameCallbacks = new ArrayList<PreviewFrameCallback>();
    private final Object mFrameCallbackLock = new Object();
    private final Context mContext;
    /**
     * True from a successful open until the camera is released or fails to open; tryPreview reads
     * it to decide whether preview can start.
     */
    private volatile boolean mCamReady = false;
    /**
     * Holds the last requested flash state. It is reset to false on every open and release.
     */
    private boolean mTorchOn;

    public GRenderPreview(Context context) {
        mContext = context;

        mPiplineManager = new GPiplineManager();
        mRContext = mPiplineManager.getRenderContext();
        mSourceCamera = new GRenderSourceCamera(context, mRContext);
        mRenderView = new GRenderView(context, mRContext);

        mRenderView.setFillMode(2);

        // Falls back to rotation 0 when the display lookup throws, so construction still
        // completes.
        int currentRotation = 0;
        try {
            currentRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPiplineManager.setSource(mSourceCamera);
        mPiplineManager.setTarget(mRenderView);

        mCameraThread = new GRenderPreviewCameraThread(context, mSourceCamera);
        mCameraThread.setDeviceRotation(currentRotation);
        mCameraThread.setCameraCallback(new CameraThread.CameraCallback() {
            @Override
            public void onCameraOpened(int bestPreviewHeight, int bestPreviewWidth) {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera","GRenderPreview onCameraOpened");
                    mTorchOn = false;

                    mCamReady = true;

                    mCamWidth = bestPreviewWidth;
                    mCamHeight = bestPreviewHeight;

                    if (mOuterCameraCallback != null) {
                        mOuterCameraCallback.onCameraOpened(bestPreviewHeight, bestPreviewWidth);
                    }

                    tryPreview();
                }
            }

            @Override
            public void onCameraOpenFailed() {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraOpenFailed");
                    // Clearing the flag makes later tryPreview calls return early until an open
                    // succeeds.
                    mCamReady = false;
                    if (mOuterCameraCallback != null) {
                        mOuterCameraCallback.onCameraOpenFailed();
                    }
                }
            }

            @Override
            public void onCameraReleased() {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera","GRenderPreview onCameraReleased");
                    mTorchOn = false;
                    mCamReady = false;
                    if (mOuterCameraCallback != null) {
                        mOuterCameraCallback.onCameraReleased();
                    }
                }
            }
        });

        mCameraThread.setPreviewFrameCallback(true, new PreviewFrameCallback() {
            @Override
            public void onFrame(final byte[] yuv, Camera camera, boolean isFront) {
                Log.e("scan_camera","GRenderPreview onFrame");
                // other callback
                ArrayList<PreviewFrameCallback> callbacks = null;
                synchronized (mFrameCallbackLock) {
                    if (mOutterFrameCallbacks != null && mOutterFrameCallbacks.size() > 0) {
                        callbacks = new ArrayList<PreviewFrameCallback>(mOutterFrameCallbacks);
                    }
                }
                if (callbacks != null) {
                    for (PreviewFrameCallback callback : callbacks) {
                        callback.onFrame(yuv, camera, isFront);
                    }
                }
                // Only a 4:2:0 YUV frame of the current preview size is rendered, which is
                // width*height*3/2 bytes. For example, 1280x720 gives 1,382,400 bytes, so a frame
                // of any other length is not pushed.
                if (mCamWidth > 0 && mCamWidth > 0 && mCamWidth * mCamHeight * 3 / 2 == yuv.length) {
                    Log.e("scan_camera","GRenderPreview onFrame pushFrame");
                    // The pipeline calls the supplied returnBuffer once it is done with the frame.
                    // The buffer is requeued with the camera only then, so the camera does not
                    // write into bytes still being rendered.
                    mSourceCamera.pushFrame(yuv, mCameraThread.getRotation(), mCamWidth, mCamHeight, new GRenderSourceCamera.BufferCallback() {

                        @Override
                        public void returnBuffer(final byte[] bytes) {
                            // The buffer is requeued only while the camera thread still reports
                            // the camera open, so a camera that has been closed gets nothing back.
                            if (camera != null && bytes != null && mCameraThread.isOpened()) {
                                Log.e("scan_camera","GRenderPreview onFrame addCallbackBuffer");
                                camera.addCallbackBuffer(yuv);
                            } else {
                                Log.e("scan_camera","GRenderPreview onFrame not returnBuffer " +
                                        ", camera == null:" + (camera == null) +
                                        ", bytes == null:" + (bytes == null)  +
                                        ", !mCameraThread.isOpened():" + !mCameraThread.isOpened());
                            }
                        }
                    });
                } else {
                    // A frame that is not rendered still goes straight back to the camera's
                    // callback-buffer queue, so frames keep arriving.
                    camera.addCallbackBuffer(yuv);
                }
            }
        });
    }

    @Override
    public void returnBuffer(byte[] buffer) {

    }

    @Override
    public void setCameraCallback(CameraThread.CameraCallback callback) {
        this.mOuterCameraCallback = callback;
    }

    public GPiplineManager getGRenderManager() {
        return mPiplineManager;
    }

    @Override
    public void onResume() {
        // Opens the camera and then tries to preview. If the camera is not ready yet, tryPreview
        // returns early and onCameraOpened starts the preview instead.
        mCameraThread.openCamera();

        tryPreview();
    }

    /**
     * Starts the camera thread's preview into the shared render context only when mCamReady is
     * set. It is called from onResume, startPreview and onCameraOpened.
     */
    private void tryPreview() {

        if (!mCamReady) {
            Log.e("scan_camera","tryPreview , mCamReady not ready, return");
            return;
        }
        Log.e("scan_camera","tryPreview , mCamReady ready, mCameraThread startPreview");
        mCameraThread.startPreview(mRContext);
    }

    @Override
    public void onPause() {
        mCameraThread.closeCamera();
        mCameraThread.stopPreview();
    }

    @Override
    public void destroy() {
        // After the thread is released, the listener list is set to null under the lock, so a late
        // onFrame finds nothing to dispatch. A later addPreviewCallback builds a new list.
        mCameraThread.release();
        synchronized (mFrameCallbackLock) {
            mOutterFrameCallbacks.clear();
            mOutterFrameCallbacks = null;
        }
        mOuterCameraCallback = null;
    }

    @Override
    public void openCamera() {
        mCameraThread.openCamera();
    }

    @Override
    public void openCamera(boolean useFrontCamera) {
        mCameraThread.openCamera(useFrontCamera);
    }

    @Override
    public void toggleCamera() {
        mCameraThread.toggleCamera();
    }

    @Override
    public void closeCamera() {
        mCameraThread.closeCamera();
    }

    @Override
    public void setRenderContainer(FrameLayout layout) {

        mContainer = layout;

        // A View can have only one parent, so the render view is detached from any earlier
        // container first; otherwise addView would throw IllegalStateException.
        if (mRenderView.getParent() != null) {
            ((ViewGroup)mRenderView.getParent()).removeView(mRenderView);
        }
        layout.addView(mRenderView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void startPreview() {
        tryPreview();
    }

    @Override
    public void stopPreview() {
        mCameraThread.stopPreview();
    }

    @Override
    public void addPreviewCallback(PreviewFrameCallback callback) {
        synchronized (mFrameCallbackLock) {
            if (mOutterFrameCallbacks == null) {
                mOutterFrameCallbacks = new ArrayList<PreviewFrameCallback>();
            }
            // Duplicates are allowed, so a listener added twice gets each frame twice.
            // removePreviewCallback removes only one occurrence.
            mOutterFrameCallbacks.add(callback);
        }
    }

    @Override
    public void removePreviewCallback(PreviewFrameCallback callback) {
        synchronized (mFrameCallbackLock) {
            if (mOutterFrameCallbacks == null) {
                return;
            }
            mOutterFrameCallbacks.remove(callback);
        }
    }

    @Override
    public void removeAllPreviewCallback() {
        synchronized (mFrameCallbackLock) {
            if (mOutterFrameCallbacks == null) {
                return;
            }
            mOutterFrameCallbacks.clear();
        }
    }

    @Override
    public void setZoom(float val) {
        mCameraThread.zoomIn(val);
    }

    @Override
    public void setTorch(boolean newTorchState) {
        mCameraThread.toggleFlashLight(newTorchState);
        // Records the requested state right after asking the camera thread; it is not read back
        // from the camera.
        mTorchOn = newTorchState;
    }

    @Override
    public void postSettingRunnable(SettingRunnable r) {
        mCameraThread.postSetting(r);
    }

    @Override
    public void postRunnable(Runnable r) {
        mCameraThread.post(r);
    }

    @Override
    public void takePicture(CameraThread.PictureCallback callback) {
        mCameraThread.takePicture(callback);
    }

    @Override
    public Camera getCamera() {
        return mCameraThread.getCamera();
    }

    @Override
    public boolean isFrontCam() {
        return mCameraThread.isUsingFront();
    }

    @Override
    public boolean isTorchOn() {
        return mTorchOn;
    }
}

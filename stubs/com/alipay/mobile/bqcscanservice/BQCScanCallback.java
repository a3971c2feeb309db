/*
 * Stand-in for the mPaaS scan SDK's BQCScanCallback: the camera life-cycle events the scan service reports.
 */
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {
    void onParametersSetted(long pcode);

    void onSetEnable();

    void onSurfaceAvaliable();

    void onSurfaceUpdated();

    void onPreOpenCamera();

    void onCameraOpened();

    void onStartingPreview();

    void onCameraReady();

    void onCameraAutoFocus(boolean success);

    void onCameraClose();

    void onCameraManualFocusResult(boolean success);

    void onCameraFrameRecognized(boolean recognized, long cost);

    void onPreviewFrameShow();

    void onCameraParametersSetFailed();

    void onEngineLoadSuccess();

    void onOuterEnvDetected(boolean detected);

    void onError(BQCScanError error);
}

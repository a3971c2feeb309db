/*
 * Stand-in for the mPaaS scan SDK's MPaasScanService: the camera scan service (camera, display, engines,
 * scan switch, region, torch, zoom). MPaasScanServiceImpl does the work.
 */
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.Map;

public abstract class MPaasScanService {
    public abstract void serviceInit(Bundle bundle);

    public abstract void serviceOut(Bundle bundle);

    public abstract void setServiceParameters(Map<String, String> params);

    public abstract CameraHandler getCameraHandler();

    public abstract void setDisplay(SurfaceView surfaceView);

    public abstract void setDisplay(TextureView textureView);

    public abstract Camera getCamera();

    public abstract void regScanEngine(String name, BQCScanEngine engine, BQCScanEngine.EngineCallback callback);

    public abstract void setScanType(String name, BQCCameraParam.MaEngineType engineType);

    public abstract void setScanEnable(boolean enable);

    public abstract void setScanRegion(Rect region);

    public abstract void setFocusArea(Rect area);

    public abstract boolean isTorchOn();

    public abstract void setTorch(boolean on);

    public abstract void setZoom(int zoom);

    public abstract void setTraceLogger(MPaasLogger.BqcLogger logger);
}

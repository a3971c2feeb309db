/*
 * Stand-in for the mPaaS scan SDK's CameraHandler: the camera-side commands of the scan service (open with
 * settings, bind the display once available, close, release), carried out by MPaasScanServiceImpl.
 */
package com.alipay.mobile.bqcscanservice;

import android.content.Context;

import java.util.Map;

public abstract class CameraHandler {
    public abstract void init(Context context, BQCScanCallback callback);

    public abstract void configAndOpenCamera(Map<String, Object> params);

    public abstract void onSurfaceViewAvailable();

    public abstract void closeCamera();

    public abstract void release(long pcode);
}

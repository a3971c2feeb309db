/*
 * Stand-in for the mPaaS scan SDK's BQCScanEngine: a recogniser fed camera frames (NV21) by the scan
 * service, reporting to its EngineCallback.
 */
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;

public abstract class BQCScanEngine {
    public interface EngineCallback {
    }

    /** Decodes one frame (NV21, width x height) within region (frame coordinates, or null for all). */
    public abstract BQCScanResult process(byte[] data, int width, int height, Rect region);

    /** Hands a found result to the callback (on the main thread). */
    public abstract void onResult(BQCScanResult result);

    public abstract void setResultCallback(EngineCallback callback);
}

/*
 * Stand-in for the scancamera library's scan callback: given each code CameraView decodes (zxing Result).
 */
package me.twc.scancamera.callback;

import com.google.zxing.Result;

public interface ScanResultCallback {
    void onResult(Result result);
}

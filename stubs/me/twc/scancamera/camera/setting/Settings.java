/*
 * Stand-in for the scancamera library's Settings: focus mode, whether scanning goes on after a hit
 * (isContinuous), whether the camera stops after a hit (isAutoStop), and the zxing formats to look for.
 */
package me.twc.scancamera.camera.setting;

import com.google.zxing.BarcodeFormat;

import java.util.List;

public class Settings {
    private final FocusMode focusMode;
    private final boolean isContinuous;
    private final boolean isAutoStop;
    private final List<BarcodeFormat> barcodeFormats;

    public Settings(FocusMode focusMode, boolean isContinuous, boolean isAutoStop, List<BarcodeFormat> barcodeFormats) {
        this.focusMode = focusMode;
        this.isContinuous = isContinuous;
        this.isAutoStop = isAutoStop;
        this.barcodeFormats = barcodeFormats;
    }

    public FocusMode getFocusMode() {
        return focusMode;
    }

    public boolean isContinuous() {
        return isContinuous;
    }

    public boolean isAutoStop() {
        return isAutoStop;
    }

    public List<BarcodeFormat> getBarcodeFormats() {
        return barcodeFormats;
    }
}

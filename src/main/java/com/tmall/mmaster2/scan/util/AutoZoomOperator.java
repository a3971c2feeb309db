package com.tmall.mmaster2.scan.util;

import android.os.Handler;
import android.os.Looper;

import com.tmall.mmaster2.scan.ScanActivity;

/**
 * Zooms the scan camera in steps, so a code that is small in the frame grows without a jump.
 */
public class AutoZoomOperator {
    private static final int STEPS = 5;
    private static final long STEP_DELAY_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanActivity activity;
    private boolean zooming;

    public AutoZoomOperator(ScanActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the zoom from the start level to the target level. A zoom already running is not
     * interrupted.
     */
    public void startAutoZoom(int level, int start) {
        if (activity == null || zooming || level <= start) {
            return;
        }
        zooming = true;
        for (int i = 1; i <= STEPS; i++) {
            final int value = start + (level - start) * i / STEPS;
            final boolean last = i == STEPS;
            handler.postDelayed(() -> {
                if (activity != null) {
                    activity.setZoom(value);
                }
                if (last) {
                    zooming = false;
                }
            }, STEP_DELAY_MS * i);
        }
    }

    public void clearActivity() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
        zooming = false;
    }
}

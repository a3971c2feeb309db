package com.tmall.mmaster2.scan;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaScanEngine;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.scan.widget.ScanType;

/**
 * Connects the scan service with the screen: registers one code engine per ScanType with the result
 * callback the screen makes for it, switches the engine, turns frame scanning on and off and beeps
 * on a hit.
 */
public class ScanHandler {
    private static final String TAG = "ScanHandler";

    /**
     * Made by the scan screen: the result callback for an engine of the given type, or null.
     */
    public interface ScanResultCallbackProducer {
        BQCScanEngine.EngineCallback makeScanResultCallback(ScanType type);
    }

    private MPaasScanService bqcScanService;
    private Activity context;
    private ScanResultCallbackProducer producer;
    private boolean enginesRegistered;
    private ToneGenerator toneGenerator;

    public void setBqcScanService(MPaasScanService bqcScanService) {
        this.bqcScanService = bqcScanService;
    }

    public void setContext(Activity context, ScanResultCallbackProducer producer) {
        this.context = context;
        this.producer = producer;
    }

    public void removeContext() {
        context = null;
        producer = null;
    }

    /**
     * Registers an engine for every ScanType. Once done it is skipped, unless force is set.
     */
    public void registerAllEngine(boolean force) {
        if (bqcScanService == null || (enginesRegistered && !force)) {
            return;
        }
        for (ScanType type : ScanType.values()) {
            BQCScanEngine.EngineCallback callback = producer == null ? null : producer.makeScanResultCallback(type);
            bqcScanService.regScanEngine(type.name(), new MaScanEngine(), callback);
        }
        enginesRegistered = true;
    }

    public void setScanType(ScanType type, BQCCameraParam.MaEngineType engineType) {
        if (bqcScanService != null) {
            bqcScanService.setScanType(type.name(), engineType);
        }
    }

    public void enableScan() {
        if (bqcScanService != null) {
            bqcScanService.setScanEnable(true);
        }
    }

    public void disableScan() {
        if (bqcScanService != null) {
            bqcScanService.setScanEnable(false);
        }
    }

    /**
     * Called when the screen pauses: frames are no longer scanned until scanning is enabled again.
     */
    public void reset() {
        disableScan();
    }

    public void destroy() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        bqcScanService = null;
    }

    public void shootSound() {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Activity.AUDIO_SERVICE);
        // No beep while the ringer is silent or on vibrate.
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            Log.e(TAG, "shootSound: " + e.getMessage());
        }
    }
}

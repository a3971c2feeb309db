/*
 * Stand-in for the mPaaS scan SDK's code engine: decodes QR codes and barcodes with zxing (served), in
 * camera frames (NV21, cropped to the scan region; tried again turned a quarter, since the preview is
 * rotated for display) and in pictures (decodeBitmap). Every tenth frame it reports the region's average
 * brightness to an IOnMaSDKDecodeInfo callback.
 */
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class MaScanEngine extends BQCScanEngine {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = newReader();
    private EngineCallback mCallback;
    private int mFrames;

    private static MultiFormatReader newReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        return reader;
    }

    @Override
    public void setResultCallback(EngineCallback callback) {
        mCallback = callback;
    }

    @Override
    public BQCScanResult process(byte[] data, int width, int height, Rect region) {
        Rect r = region == null ? new Rect(0, 0, width, height) : new Rect(region);
        if (!r.intersect(0, 0, width, height)) {
            r.set(0, 0, width, height);
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, r.left, r.top, r.width(), r.height(), false);
        if (++mFrames % 10 == 0 && mCallback instanceof IOnMaSDKDecodeInfo) {
            byte[] m = source.getMatrix();
            long sum = 0;
            for (byte b : m) {
                sum += b & 0xFF;
            }
            int gray = (int) (sum / Math.max(1, m.length));
            mMain.post(() -> ((IOnMaSDKDecodeInfo) mCallback).onGetAvgGray(gray));
        }
        Result result = decode(mReader, source);
        if (result == null) {
            result = decode(mReader, rotate(source));
        }
        if (result == null) {
            return null;
        }
        reportProportion(result, r.width());
        return new MultiMaScanResult(new MaScanResult[]{new MaScanResult(MaScanType.of(result.getBarcodeFormat()), result.getText())});
    }

    @Override
    public void onResult(BQCScanResult result) {
        if (mCallback instanceof MaScanCallback && result instanceof MultiMaScanResult) {
            ((MaScanCallback) mCallback).onResultMa((MultiMaScanResult) result);
        }
    }

    private void reportProportion(Result result, int regionWidth) {
        ResultPoint[] points = result.getResultPoints();
        if (!(mCallback instanceof IOnMaSDKDecodeInfo) || points == null || points.length < 2 || regionWidth == 0) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p != null) {
                min = Math.min(min, p.getX());
                max = Math.max(max, p.getX());
            }
        }
        float proportion = (max - min) / regionWidth;
        mMain.post(() -> ((IOnMaSDKDecodeInfo) mCallback).onGetMaProportion(proportion));
    }

    private static LuminanceSource rotate(LuminanceSource source) {
        int w = source.getWidth();
        int h = source.getHeight();
        byte[] m = source.getMatrix();
        byte[] out = new byte[m.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[x * h + (h - 1 - y)] = m[y * w + x];
            }
        }
        return new PlanarYUVLuminanceSource(out, h, w, 0, 0, h, w, false);
    }

    private static Result decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** Decodes the first code in a picture, or returns null when it holds none. */
    public static MaScanResult decodeBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        MultiFormatReader reader = newReader();
        Result result = decode(reader, source);
        if (result == null) {
            result = decode(reader, rotate(source));
        }
        return result == null ? null : new MaScanResult(MaScanType.of(result.getBarcodeFormat()), result.getText());
    }
}

/*
 * Stand-in for the code-scan library's MaAnalyzeAPI: decodes a camera frame (YuvImage, NV21) within a region
 * with zxing (served), then lets the registered parsers name the code's kind; only the asked kinds count.
 */
package com.taobao.ma.analyze.api;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaResultParser;
import com.taobao.ma.common.result.MaType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MaAnalyzeAPI {
    private static final List<MaResultParser> PARSERS = new CopyOnWriteArrayList<>();

    private MaAnalyzeAPI() {
    }

    /** A parser of the same class is registered once. */
    public static void registerResultParser(MaResultParser parser) {
        for (MaResultParser p : PARSERS) {
            if (p.getClass() == parser.getClass()) {
                return;
            }
        }
        PARSERS.add(parser);
    }

    public static MaResult decode(YuvImage image, Rect region, MaType... types) {
        if (image.getYuvFormat() != ImageFormat.NV21 && image.getYuvFormat() != ImageFormat.YUY2) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Rect r = region == null ? new Rect(0, 0, w, h) : new Rect(region);
        if (!r.intersect(0, 0, w, h)) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(image.getYuvData(), w, h, r.left, r.top, r.width(), r.height(), false))), hints);
        } catch (ReaderException e) {
            return null;
        }
        List<MaType> wanted = types == null || types.length == 0 ? Arrays.asList(MaType.values()) : Arrays.asList(types);
        for (MaResultParser parser : PARSERS) {
            MaResult parsed = parser.parse(result);
            if (parsed != null && wanted.contains(parsed.getType())) {
                return parsed;
            }
        }
        return null;
    }
}

/*
 * Maps each editor filter choice to a new GPUImage filter instance.
 */
package com.taobao.android.pissarro.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The filters the editor offers, made as GPUImage filters.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL,
        VIVID,
        CONTRAST,
        SEPIA,
        GRAYSCALE,
        VIGNETTE,
    }

    /**
     * Each call builds a fresh filter. VIVID and CONTRAST use 1.5 where GPUImage treats 1.0 as
     * unchanged, so both strengthen the picture by half; NORMAL and anything unlisted fall to the
     * base GPUImageFilter, which draws the picture as it is. A null type throws
     * NullPointerException at the switch.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case VIVID:
                return new GPUImageSaturationFilter(1.5f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.5f);
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case NORMAL:
            default:
                return new GPUImageFilter();
        }
    }
}

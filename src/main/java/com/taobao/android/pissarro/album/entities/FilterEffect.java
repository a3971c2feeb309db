/*
 * One option of the filter strip: a name resource and a filter type fixed at creation, plus a
 * preview bitmap that is set later.
 */
package com.taobao.android.pissarro.album.entities;

import android.graphics.Bitmap;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.util.GPUImageFilterTools.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter of the filter strip: its name, its type and a preview of it on the picture.
 */
public class FilterEffect {

    private final int nameRes;
    private final FilterType type;
    /**
     * Null until a preview is set; the strip shows an empty image until then.
     */
    private Bitmap effectBitmap;

    public FilterEffect(int nameRes, FilterType type) {
        this.nameRes = nameRes;
        this.type = type;
    }

    /**
     * Builds a new list on each call, in strip order with NORMAL first, so callers may change it
     * freely.
     */
    public static List<FilterEffect> getDefaultFilters() {
        List<FilterEffect> effects = new ArrayList<>();
        effects.add(new FilterEffect(R.string.pissarro_filter_normal, FilterType.NORMAL));
        effects.add(new FilterEffect(R.string.pissarro_filter_vivid, FilterType.VIVID));
        effects.add(new FilterEffect(R.string.pissarro_filter_contrast, FilterType.CONTRAST));
        effects.add(new FilterEffect(R.string.pissarro_filter_sepia, FilterType.SEPIA));
        effects.add(new FilterEffect(R.string.pissarro_filter_grayscale, FilterType.GRAYSCALE));
        effects.add(new FilterEffect(R.string.pissarro_filter_vignette, FilterType.VIGNETTE));
        return effects;
    }

    public int getNameRes() {
        return nameRes;
    }

    public FilterType getType() {
        return type;
    }

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }
}

package com.tmall.mmaster2.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Shape drawables built in code for backgrounds the theme colours decide at run time.
 */
public class DrawableUtils {

    /**
     * Filled rectangle with radiusDp rounded corners.
     */
    public static GradientDrawable setSleekRectShape(Context context, int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        return drawable;
    }

    /**
     * As above, with a strokeWidthDp outline in strokeColor.
     */
    public static GradientDrawable setSleekRectShape(Context context, int color, int radiusDp, int strokeWidthDp, int strokeColor) {
        GradientDrawable drawable = setSleekRectShape(context, color, radiusDp);
        drawable.setStroke(DensityUtils.dip2px(context, strokeWidthDp), strokeColor);
        return drawable;
    }

    public static GradientDrawable createOvalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Gradient rectangle; the radii (px) are top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable createOvalDrawable(int[] colors, GradientDrawable.Orientation orientation,
                                                      float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}

/*
 * Draws an L-shaped blue mark at each corner of the view's bounds. The arm length and stroke width
 * are fixed in density-scaled pixels in the constructor, so the marks keep their size however
 * large the box is.
 */
package com.tmall.mmaster2.scan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan box: four corner marks on its own bounds. ToolScanTopView scans the camera frame
 * inside it.
 */
public class ScaleFinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerLength;

    public ScaleFinderView(Context context) {
        this(context, null);
    }

    public ScaleFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // An 18dp arm and a 3dp stroke come to 54px and 9px at density 3.
        cornerLength = 18 * density;
        paint.setColor(Color.parseColor("#00AAFF"));
        paint.setStrokeWidth(3 * density);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Arms are capped at half the shorter side so opposite marks never cross: a 60x80px box at
        // density 3 gives c = min(54, 30) = 30.
        float c = Math.min(cornerLength, Math.min(w, h) / 2);
        // Lines are inset by half the stroke width so the whole stroke stays inside the bounds
        // instead of being clipped at the edge.
        float s = paint.getStrokeWidth() / 2;
        canvas.drawLine(s, s, c, s, paint);
        canvas.drawLine(s, s, s, c, paint);
        canvas.drawLine(w - s, s, w - c, s, paint);
        canvas.drawLine(w - s, s, w - s, c, paint);
        canvas.drawLine(s, h - s, c, h - s, paint);
        canvas.drawLine(s, h - s, s, h - c, paint);
        canvas.drawLine(w - s, h - s, w - c, h - s, paint);
        canvas.drawLine(w - s, h - s, w - s, h - c, paint);
    }
}

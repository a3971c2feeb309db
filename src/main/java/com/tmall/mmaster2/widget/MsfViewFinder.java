/*
 * Rebuilds the window rect on every onDraw, centred on the view's current size, dims the area
 * around it with four rects, and draws two bars at each corner. The window size is fixed in pixels
 * at construction and kept in public fields, so other code can map the same square onto the camera
 * frame.
 */
package com.tmall.mmaster2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tmall.mmaster2.utils.DensityUtils;

/**
 * Scan overlay: a square window (VIEWFINDER_WIDTH x VIEWFINDER_HEIGHT px) in the middle, the
 * rest dimmed, with corner marks. The scanner decodes the matching part of the camera frame.
 */
public class MsfViewFinder extends View {
    public final int VIEWFINDER_WIDTH;
    public final int VIEWFINDER_HEIGHT;
    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MsfViewFinder(Context context) {
        this(context, null);
    }

    public MsfViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        VIEWFINDER_WIDTH = DensityUtils.dip2px(context, 250);
        VIEWFINDER_HEIGHT = VIEWFINDER_WIDTH;
        maskPaint.setColor(0x99000000);
        cornerPaint.setColor(0xff00aaff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // On a 1080x1920 view at 3x density (a 750 px window) this gives left 165, top 585, right
        // 915 and bottom 1335.
        Rect frame = new Rect((w - VIEWFINDER_WIDTH) / 2, (h - VIEWFINDER_HEIGHT) / 2,
                (w + VIEWFINDER_WIDTH) / 2, (h + VIEWFINDER_HEIGHT) / 2);
        // The top and bottom bands span the full width while the side bands cover only the
        // window's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        int len = VIEWFINDER_WIDTH / 10;
        // Bar thickness is a sixth of the bar length, at least 4 px: a 750 px window gives bars 75
        // long and 12 thick.
        int t = Math.max(4, len / 6);
        // Each corner gets a horizontal bar and a vertical bar, both drawn inside the window from
        // its corner.
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + t, cornerPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + len, cornerPaint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + t, cornerPaint);
        canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + len, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - t, frame.left + len, frame.bottom, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + t, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - len, frame.bottom - t, frame.right, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - t, frame.bottom - len, frame.right, frame.bottom, cornerPaint);
    }
}

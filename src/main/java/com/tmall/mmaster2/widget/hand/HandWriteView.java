/*
 * Records finger movement as one Path in view coordinates and redraws it after each touch event.
 * Touches keep adding smoothed curves to the same path until clear resets it. isValid measures the
 * path's bounds, and getBitmap draws the same path into a new bitmap cropped around those bounds.
 */
package com.tmall.mmaster2.widget.hand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tmall.mmaster2.utils.DensityUtils;

/**
 * Signature pad: the finger draws black strokes; getBitmap gives the signature cropped to its
 * strokes (with a small margin) on a white background.
 */
public class HandWriteView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int minSize;
    private float lastX;
    private float lastY;

    public HandWriteView(Context context) {
        this(context, null);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(DensityUtils.dip2px(context, 3));
        minSize = DensityUtils.dip2px(context, 40);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the stroke as a scroll gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                // This tiny segment lets a tap alone leave a dot, drawn by the round cap, and
                // keeps the path non-empty.
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point serves as the control point and the midpoint as the end
                // point, so joined segments curve through the samples instead of forming corners.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            default:
                // Up, cancel and every other action end the stroke with a straight line to the
                // final point.
                path.lineTo(x, y);
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    /**
     * Whether something was written that is at least 40dp wide or high.
     */
    public boolean isValid() {
        if (path.isEmpty()) {
            return false;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return Math.max(bounds.width(), bounds.height()) >= minSize;
    }

    public Bitmap getBitmap() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // A margin of two stroke widths keeps the round stroke ends inside the crop; with a 9 px
        // stroke, a path whose left bound is 100 is cropped from 82.
        float margin = paint.getStrokeWidth() * 2;
        int left = (int) Math.max(0, bounds.left - margin);
        int top = (int) Math.max(0, bounds.top - margin);
        float right = getWidth() > 0 ? Math.min(getWidth(), bounds.right + margin) : bounds.right + margin;
        float bottom = getHeight() > 0 ? Math.min(getHeight(), bounds.bottom + margin) : bounds.bottom + margin;
        // At least one pixel in each direction, since a bitmap cannot have zero size.
        int width = (int) Math.max(1, right - left);
        int height = (int) Math.max(1, bottom - top);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Shifts the path, which is in view coordinates, so the crop's top-left corner lands at
        // the bitmap's origin.
        canvas.translate(-left, -top);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}

/*
 * Draws eight colour dots in equal cells across its width and, on a finger lift, picks the dot
 * under it and reports its colour to the listener.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour dots for the graffiti pen; a tap checks one (drawn larger) and reports it. The
 * first colour starts checked.
 */
public class ColorSelectorView extends View {

    public interface OnColorCheckedListener {
        void onColorChecked(int color);
    }

    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFFF3B30, 0xFFFF9500,
            0xFFFFCC00, 0xFF4CD964, 0xFF007AFF, 0xFF5856D6};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into COLORS of the checked dot; 0 until the first tap.
     */
    private int mChecked;
    private OnColorCheckedListener mOnColorCheckedListener;

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorCheckedListener(OnColorCheckedListener listener) {
        mOnColorCheckedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) COLORS.length;
        // Example: width 400 and height 40 give cells of 50, radius min(50, 40)/4 = 10, and 14 for
        // the checked dot.
        float radius = Math.min(cell, getHeight()) / 4;
        for (int i = 0; i < COLORS.length; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLORS[i]);
            canvas.drawCircle(cx, cy, i == mChecked ? radius * 1.4f : radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.GRAY);
            // The grey outline marks the edge of every dot, the white one included.
            canvas.drawCircle(cx, cy, i == mChecked ? radius * 1.4f : radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Example: with 50-wide cells, a lift at x = 130 gives index 2; the clamp below keeps
            // lifts past either edge on the first or last dot.
            int index = (int) (event.getX() / (getWidth() / (float) COLORS.length));
            mChecked = Math.max(0, Math.min(COLORS.length - 1, index));
            invalidate();
            if (mOnColorCheckedListener != null) {
                mOnColorCheckedListener.onColorChecked(COLORS[mChecked]);
            }
            performClick();
        }
        // Returning true for every event keeps the view receiving the stream after ACTION_DOWN,
        // which it needs to see the ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

/*
 * Draws a thin horizontal band that sweeps from the top of the view to the bottom, restarting
 * every 2.5 seconds for as long as the animator from startScaning runs. The animator's update
 * listener stores its progress in fraction and invalidates, and onDraw turns that progress into
 * the band's top edge. The gradient shader is rebuilt on each size change so that it spans the
 * current width. stopScaning, which also runs on detach, drops the animator, and onDraw then draws
 * nothing.
 */
package com.tmall.mmaster2.scan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The scan line that runs down the scan box while scanning.
 */
public class ScanRayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rayHeight;
    private ValueAnimator animator;
    private float fraction;

    public ScanRayView(Context context) {
        this(context, null);
    }

    public ScanRayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp in pixels; a density of 3 gives a 6-pixel band.
        rayHeight = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band fades from transparent at the left edge to blue at the centre and back, so the
        // shader depends on w.
        paint.setShader(new LinearGradient(0, 0, w, 0,
                new int[]{Color.TRANSPARENT, Color.parseColor("#00AAFF"), Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
    }

    public void startScaning() {
        // Keeps a second call from stacking another animator on fraction.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopScaning() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws once more so the band still on screen is erased, since onDraw now returns early.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScaning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) {
            return;
        }
        // With a height of 606, rayHeight 6 and fraction 0.5, top is 300, and at fraction 1 the
        // band's bottom meets the view's bottom.
        float top = (getHeight() - rayHeight) * fraction;
        canvas.drawRect(0, top, getWidth(), top + rayHeight, paint);
    }
}

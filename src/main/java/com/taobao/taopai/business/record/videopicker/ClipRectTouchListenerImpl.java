/*
 * Touch listener for the crop window: a two-finger pinch reports each step's scale (new finger
 * distance over the last one) to the listener and keeps the gesture; one finger is left to the
 * view, so it still scrolls.
 */
package com.taobao.taopai.business.record.videopicker;

import android.view.MotionEvent;
import android.view.View;

public class ClipRectTouchListenerImpl implements View.OnTouchListener {

    public interface OnScaleListener {
        void onScale(float scale);
    }

    private final OnScaleListener listener;
    private float lastDistance;

    public ClipRectTouchListenerImpl(OnScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            lastDistance = 0;
            return false;
        }
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastDistance > 0 && distance > 0) {
            listener.onScale(distance / lastDistance);
        }
        lastDistance = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : distance;
        return true;
    }
}

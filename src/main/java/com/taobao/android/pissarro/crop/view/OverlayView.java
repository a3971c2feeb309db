/*
 * Draws and edits a rectangular crop frame over the picture. CropImageView supplies the picture's
 * bounds and target ratio through setImageBounds, which resets the frame. Touches then move or
 * resize mCropRect inside those bounds. The clip view reads the frame in view coordinates through
 * getCropViewRect. Resizing keeps the ratio only in fixed mode.
 */
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the picture: outside it is dimmed. Dragging inside moves the frame, dragging
 * a corner resizes it; in fixed mode (freestyle mode 0) the frame keeps the target ratio.
 */
public class OverlayView extends View {

    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    private final RectF mImageBounds = new RectF();
    private final RectF mCropRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDimPaint = new Paint();
    /**
     * Corner grab distance and the smallest frame side, both converted from dp to pixels.
     */
    private final float mTouchSlop;
    private final float mMinSize;
    /**
     * Resizing is free unless setFreestyleCropMode(FREESTYLE_CROP_MODE_DISABLE) is called.
     */
    private int mFreestyleCropMode = FREESTYLE_CROP_MODE_ENABLE;
    private float mAspectRatio;
    /**
     * Corner being dragged, or -1 when a drag moves the whole frame.
     */
    private int mCorner = -1;
    private float mLastX, mLastY;

    public OverlayView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mMinSize = 48 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * density);
        mDimPaint.setColor(0x99000000);
    }

    public void setFreestyleCropMode(int mode) {
        mFreestyleCropMode = mode;
    }

    public RectF getCropViewRect() {
        return mCropRect;
    }

    void setImageBounds(RectF bounds, float aspectRatio) {
        mImageBounds.set(bounds);
        mAspectRatio = aspectRatio;
        float width = bounds.width();
        float height = bounds.height();
        // Fits the largest centered frame of the ratio. With bounds 400x300 and ratio 1, 400/300
        // exceeds 1, so width becomes 300 and the frame is a centered 300x300 square. A ratio of 0
        // keeps the whole bounds.
        if (aspectRatio > 0) {
            if (width / height > aspectRatio) {
                width = height * aspectRatio;
            } else {
                height = width / aspectRatio;
            }
        }
        mCropRect.set(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                bounds.centerX() + width / 2, bounds.centerY() + height / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        Path path = new Path();
        // Even-odd filling of the view rect plus the frame leaves the frame's inside unpainted, so
        // only the outside is dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(mCropRect, Path.Direction.CW);
        canvas.drawPath(path, mDimPaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCorner = findCorner(x, y);
                // A down touch outside the frame and away from every corner returns false, so the
                // rest of that gesture is not delivered here.
                if (mCorner < 0 && !mCropRect.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCorner >= 0) {
                    resize(x, y);
                } else {
                    move(x - mLastX, y - mLastY);
                }
                invalidate();
                break;
            default:
                mCorner = -1;
                break;
        }
        // Stored after each handled event so every move applies only the distance since the
        // previous one.
        mLastX = x;
        mLastY = y;
        return true;
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
    private int findCorner(float x, float y) {
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.right, mCropRect.bottom}, {mCropRect.left, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // A point within the slop of a corner on both axes picks that corner; when the frame
            // is small, the lower index wins.
            if (Math.abs(x - corners[i][0]) < mTouchSlop && Math.abs(y - corners[i][1]) < mTouchSlop) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        // Clamps the offset so the frame stays inside the picture; with frame left 10 and bounds
        // left 0, dx=-30 is limited to -10.
        dx = Math.max(mImageBounds.left - mCropRect.left, Math.min(mImageBounds.right - mCropRect.right, dx));
        dy = Math.max(mImageBounds.top - mCropRect.top, Math.min(mImageBounds.bottom - mCropRect.bottom, dy));
        mCropRect.offset(dx, dy);
    }

    /** The corner follows the finger; the opposite corner stays. */
    private void resize(float x, float y) {
        x = Math.max(mImageBounds.left, Math.min(mImageBounds.right, x));
        y = Math.max(mImageBounds.top, Math.min(mImageBounds.bottom, y));
        float fixedX = mCorner == 0 || mCorner == 3 ? mCropRect.right : mCropRect.left;
        float fixedY = mCorner == 0 || mCorner == 1 ? mCropRect.bottom : mCropRect.top;
        float width = Math.max(mMinSize, Math.abs(x - fixedX));
        float height = Math.max(mMinSize, Math.abs(y - fixedY));
        // Height follows width: ratio 2 and width 200 give height 100. If only 80 is free above or
        // below the fixed corner, height becomes 80 and width 160.
        if (mFreestyleCropMode == FREESTYLE_CROP_MODE_DISABLE && mAspectRatio > 0) {
            height = width / mAspectRatio;
            float maxHeight = mCorner == 0 || mCorner == 1 ? fixedY - mImageBounds.top : mImageBounds.bottom - fixedY;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * mAspectRatio;
            }
        }
        float left = mCorner == 0 || mCorner == 3 ? fixedX - width : fixedX;
        float top = mCorner == 0 || mCorner == 1 ? fixedY - height : fixedY;
        mCropRect.set(left, top, left + width, top + height);
        // The minimum size can push the frame past the picture, so the frame is trimmed to the
        // bounds.
        mCropRect.intersect(mImageBounds);
    }
}

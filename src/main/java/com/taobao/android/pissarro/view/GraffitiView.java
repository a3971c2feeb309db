/*
 * Shows a bitmap and records finger strokes on it as paths in the bitmap's own coordinates, each
 * with its own paint, so a later change of mode or colour leaves earlier strokes as they were.
 * onTouchEvent maps touches back through the inverse image matrix, onDraw maps stored strokes
 * forward through it, and export draws them onto a copy. startSession records the stroke count,
 * and undo and cancelSession never remove strokes from before it.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture of the editor that can be drawn on: pen strokes in a colour or mosaic strokes (the
 * picture pixelated under the finger). Strokes are kept in the picture's own pixels, so they can be
 * undone and are drawn into the exported picture at full size.
 */
public class GraffitiView extends AppCompatImageView {

    public static final int MODE_NONE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_MOSAIC = 2;

    /**
     * mPaths and mPaints are parallel: the stroke at index i is drawn with the paint at index i,
     * and they are added and removed together.
     */
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private Bitmap mBaseBitmap;
    private int mMode = MODE_NONE;
    private int mColor;
    private int mSessionStart;
    private Runnable mOnStrokesChanged;

    public GraffitiView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setBaseBitmap(Bitmap bitmap) {
        mBaseBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getBaseBitmap() {
        return mBaseBitmap;
    }

    public void setMode(int mode, int color) {
        mMode = mode;
        mColor = color;
    }

    public void setOnStrokesChanged(Runnable onStrokesChanged) {
        mOnStrokesChanged = onStrokesChanged;
    }

    /** Strokes drawn since the tool was opened; cancel drops them. */
    public void startSession() {
        mSessionStart = mPaths.size();
    }

    public void cancelSession() {
        while (mPaths.size() > mSessionStart) {
            undo();
        }
    }

    public int getSessionStrokeCount() {
        return mPaths.size() - mSessionStart;
    }

    public void undo() {
        if (mPaths.size() > mSessionStart) {
            mPaths.remove(mPaths.size() - 1);
            mPaints.remove(mPaints.size() - 1);
            invalidate();
            notifyStrokes();
        }
    }

    /** The picture with its strokes, at the picture's size. */
    public Bitmap export() {
        // With no strokes the base bitmap itself is returned, not a copy.
        if (mPaths.isEmpty() || mBaseBitmap == null) {
            return mBaseBitmap;
        }
        // A mutable ARGB_8888 copy leaves the base bitmap untouched, so undo and a later export
        // stay possible.
        Bitmap result = mBaseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(result));
        return result;
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Padding first, then the image matrix: the same transform the picture is drawn with, so
        // strokes in bitmap coordinates line up with it.
        canvas.concat(getImageMatrix());
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == MODE_NONE || mBaseBitmap == null) {
            return super.onTouchEvent(event);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        // The inverse of that transform turns view coordinates into bitmap pixels; with the
        // picture shown at half size, a touch 100 px into it lands at bitmap x = 200.
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                Path path = new Path();
                path.moveTo(point[0], point[1]);
                mPaths.add(path);
                mPaints.add(newPaint());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPaths.isEmpty()) {
                    mPaths.get(mPaths.size() - 1).lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears of a stroke once, at its end; undo notifies as well.
                notifyStrokes();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Stroke widths are in bitmap pixels scaled from the longer side, so they keep the same
        // size relative to the picture at any resolution.
        int width = Math.max(mBaseBitmap.getWidth(), mBaseBitmap.getHeight());
        if (mMode == MODE_MOSAIC) {
            // The picture at 1/32 of its size, stretched back without smoothing, gives the tiles.
            int block = Math.max(1, width / 32);
            // Example: a 3200 x 2400 picture gives block 100, a 32 x 24 miniature stretched back
            // to 3200 x 2400, tiles of 100 px and a stroke about 213 wide; Math.max keeps tiny
            // pictures at block 1 and size 1.
            Bitmap small = Bitmap.createScaledBitmap(mBaseBitmap, Math.max(1, mBaseBitmap.getWidth() / block),
                    Math.max(1, mBaseBitmap.getHeight() / block), false);
            Bitmap tiles = Bitmap.createScaledBitmap(small, mBaseBitmap.getWidth(), mBaseBitmap.getHeight(), false);
            // The shader is in bitmap coordinates like the path, so the stroke reveals the tile
            // lying under it.
            paint.setShader(new BitmapShader(tiles, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setStrokeWidth(width / 15f);
        } else {
            paint.setColor(mColor);
            paint.setStrokeWidth(width / 100f);
        }
        return paint;
    }

    private void notifyStrokes() {
        if (mOnStrokesChanged != null) {
            mOnStrokesChanged.run();
        }
    }
}

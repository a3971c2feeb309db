/*
 * Stand-in for Phenix's rounded corners: the bitmap centre-cropped to width x height (its own size
 * when those are not positive), inset by margin, with corners of the given radius, drawn with Canvas.
 */
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    private final int mWidth;
    private final int mHeight;
    private final int mRadius;
    private final int mMargin;

    public RoundedCornersBitmapProcessor(int width, int height, int radius, int margin) {
        mWidth = width;
        mHeight = height;
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public String getId() {
        return "round:" + mWidth + "x" + mHeight + ":" + mRadius + ":" + mMargin;
    }

    @Override
    public Bitmap process(String url, Bitmap source) {
        int w = mWidth > 0 ? mWidth : source.getWidth();
        int h = mHeight > 0 ? mHeight : source.getHeight();
        float scale = Math.max(w / (float) source.getWidth(), h / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - source.getWidth() * scale) / 2f, (h - source.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawRoundRect(new RectF(mMargin, mMargin, w - mMargin, h - mMargin), mRadius, mRadius, paint);
        return out;
    }
}

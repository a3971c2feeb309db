/*
 * Stand-in for the banner library's CircleIndicator: one dot per page, the current one in the selected colour.
 */
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CircleIndicator extends View implements Indicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mSelectedColor = 0x77000000;
    private int mNormalColor = 0x88FFFFFF;
    private int mCount;
    private int mCurrent;

    public CircleIndicator(Context context) {
        super(context);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        mCount = count;
        mCurrent = currentPosition;
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (mCount * 4 * mRadius), (int) (2 * mRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? mSelectedColor : mNormalColor);
            canvas.drawCircle(mRadius * (4 * i + 2), mRadius, mRadius, mPaint);
        }
    }
}

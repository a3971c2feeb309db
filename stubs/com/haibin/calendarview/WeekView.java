/*
 * Stand-in for the calendar library's WeekView: one week row, each cell drawn through the hooks the app's
 * week view overrides (the defaults draw a plain circle and the day number).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Concrete here, unlike the library's abstract WeekView, whose selected, scheme and text hooks
 * every subclass must override; this stub's defaults draw a plain circle or the day number.
 */
public class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    void setWeek(Calendar firstDay) {
        mItems = CalendarUtil.week(firstDay);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
    }

    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - mItemHeight / 8f, 4, mSchemePaint);
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        drawDefaultText(canvas, calendar, x, mTextBaseLine, hasScheme, isSelected);
    }

    @Override
    final boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return onDrawSelected(canvas, calendar, x, hasScheme);
    }

    @Override
    final void drawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        onDrawScheme(canvas, calendar, x);
    }

    @Override
    final void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }
}

/*
 * Stand-in for the calendar library's MonthView: one month page, drawn as whole weeks, each cell through the
 * hooks the app's month view overrides (the defaults draw a plain circle and the day number).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Concrete here, while the library's MonthView is abstract and leaves onDrawSelected, onDrawScheme
 * and onDrawText to the subclass; this stub gives each hook a default that draws a plain circle or
 * the day number.
 */
public class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    void setMonth(int year, int month) {
        mItems = CalendarUtil.initCalendarForMonthView(year, month, mDelegate.currentDate, mDelegate.weekStart);
        requestLayout();
        invalidate();
    }

    int getRows() {
        return mItems.size() / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getRows() * mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    void drawCell(Canvas canvas, Calendar day, int x, int y) {
        onLoopStart(x, y);
        drawDay(canvas, day, x, y);
    }

    protected void onLoopStart(int x, int y) {
    }

    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, 4, mSchemePaint);
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        drawDefaultText(canvas, calendar, x, mTextBaseLine + y, hasScheme, isSelected);
    }

    @Override
    final boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return onDrawSelected(canvas, calendar, x, y, hasScheme);
    }

    @Override
    final void drawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        onDrawScheme(canvas, calendar, x, y);
    }

    @Override
    final void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }
}

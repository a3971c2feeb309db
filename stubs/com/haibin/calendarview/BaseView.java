/*
 * Stand-in for the calendar library's BaseView: the part shared by MonthView and WeekView (the paints the
 * app's subclasses draw with, cell size and text baseline, and the tap on a day, handed to CalendarView).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

public abstract class BaseView extends View {
    protected CalendarViewDelegate mDelegate;
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemeMonthTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectCurDayTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    List<Calendar> mItems = Collections.emptyList();
    private float mDownX;
    private float mDownY;

    public BaseView(Context context) {
        super(context);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSchemeTextPaint,
                mSchemeMonthTextPaint, mSelectTextPaint, mSelectCurDayTextPaint}) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(15 * sp);
        }
        mSchemeMonthTextPaint.setTextSize(9 * sp);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStrokeWidth(2);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    void setup(CalendarViewDelegate delegate, int itemHeight) {
        mDelegate = delegate;
        mItemHeight = itemHeight;
        updateStyle();
    }

    void updateStyle() {
        mCurMonthTextPaint.setColor(mDelegate.curMonthTextColor);
        mSchemeTextPaint.setColor(mDelegate.curMonthTextColor);
        mOtherMonthTextPaint.setColor(mDelegate.otherMonthTextColor);
        mCurDayTextPaint.setColor(mDelegate.curDayTextColor);
        mSchemeMonthTextPaint.setColor(mDelegate.curDayTextColor);
        mSelectTextPaint.setColor(mDelegate.selectedTextColor);
        mSelectCurDayTextPaint.setColor(mDelegate.selectedTextColor);
        mSelectedPaint.setColor(mDelegate.selectedThemeColor);
        mSchemePaint.setColor(mDelegate.schemeThemeColor);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        invalidate();
    }

    /** Called before each drawing pass, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Draws one cell through the subclass hooks, in the library's order: selection, scheme, text. */
    void drawDay(Canvas canvas, Calendar day, int x, int y) {
        Calendar calendar = mDelegate.marked(day);
        boolean hasScheme = calendar != day;
        boolean isSelected = calendar.equals(mDelegate.selectedCalendar);
        if (hasScheme) {
            boolean drawScheme = !isSelected || drawSelected(canvas, calendar, x, y, true);
            if (drawScheme) {
                mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : mDelegate.schemeThemeColor);
                drawScheme(canvas, calendar, x, y);
            }
        } else if (isSelected) {
            drawSelected(canvas, calendar, x, y, false);
        }
        drawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    abstract boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    abstract void drawScheme(Canvas canvas, Calendar calendar, int x, int y);

    abstract void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** The plain look used when the layout names no own month or week view class. */
    void drawDefaultText(Canvas canvas, Calendar calendar, int x, float baseLine, boolean hasScheme, boolean isSelected) {
        Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                : !CalendarUtil.isSelectDataInRange(calendar, mDelegate, true) ? mOtherMonthTextPaint
                : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, baseLine, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        if (mDelegate == null || mItemWidth == 0) {
            return;
        }
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            drawCell(canvas, mItems.get(i), (i % 7) * mItemWidth, (i / 7) * mItemHeight);
        }
    }

    void drawCell(Canvas canvas, Calendar day, int x, int y) {
        drawDay(canvas, day, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop && mItemWidth > 0) {
                int index = (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth));
                if (index >= 0 && index < mItems.size() && mDelegate.owner != null) {
                    mDelegate.owner.onDayClicked(mItems.get(index));
                    performClick();
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

/*
 * Draws the week-row version of the no-lunar month cells, with the same radius rule, circles, day
 * text and first-of-month label with triangle. The week hooks receive no y offset, so every
 * vertical position is measured from the top of the single row.
 */
package com.tmall.mmaster2.home.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.WeekView;

public class NoLunarWeekView extends WeekView {
    private int mPointRadius;
    private int mRadius;
    private final Path mTrianglePath = new Path();
    private final Rect mMonthTextBounds = new Rect();

    public NoLunarWeekView(Context context) {
        super(context);
        mPointRadius = dipToPx(context, 1);

    }


    @Override
    protected void onPreviewHook() {
        // Two fifths of the smaller cell side, with integer division first: a 100 px side gives
        // 40. The scheme paint draws outlines only.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // There is no y parameter here, so the centre is half the row height for every cell.
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is used as is, without the row offset the month view adds.
        float baseLine = mTextBaseLine;
        final int cx = x + mItemWidth / 2;
        final int cy = mItemHeight / 2;
        float top = cy - mRadius - mPointRadius;
        if (calendar.getDay() == 1) {
            String s = calendar.getMonth() + "月";
            canvas.drawText(s, cx, top, mSchemeMonthTextPaint);
            mSchemeMonthTextPaint.getTextBounds(s, 0, s.length(), mMonthTextBounds);
            float textWidth = mMonthTextBounds.width();
            float textHeight = mMonthTextBounds.height() * 0.8f;
            // The triangle geometry matches the month view: 2 px right of the label, 80% of its
            // height, and tip halfway along. It is vertically centred on the label through the
            // font-metrics average below.
            float x1 = cx + textWidth / 2 + 2;

            Paint.FontMetrics fontMetrics = mSchemeMonthTextPaint.getFontMetrics();
            float baseline = top + (fontMetrics.top + fontMetrics.bottom) / 2;
            float y1 = baseline - textHeight / 2;

            mTrianglePath.reset();
            mTrianglePath.moveTo(x1, y1);
            mTrianglePath.lineTo(x1 + textHeight / 2, y1 + textHeight / 2);
            mTrianglePath.lineTo(x1, y1 + textHeight);
            mTrianglePath.close();
            canvas.drawPath(mTrianglePath, mSchemeMonthTextPaint);
        }
        // Same paint priority as the month view: selection, then scheme, then plain. Today and
        // out-of-range days override the last two.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今日" : calendar.getDay()),
                    cx,
                    baseLine,
                    calendar.isCurrentDay() ? mSelectCurDayTextPaint : mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今日" : calendar.getDay()),
                    cx,
                    baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            CalendarUtil.isSelectDataInRange(calendar, mDelegate, true) ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今日" : calendar.getDay()),
                    cx, baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            CalendarUtil.isSelectDataInRange(calendar, mDelegate, true) ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
    /**
     * Rounds dp to the nearest pixel: 1 dp at density 3 gives 3.5, which truncates to 3.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

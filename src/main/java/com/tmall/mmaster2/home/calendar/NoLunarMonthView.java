/*
 * Draws each day cell of a haibin CalendarView month page with no lunar text. onPreviewHook sets
 * the circle radius, which the hooks below then use. A selected day gets a filled circle, a scheme
 * day gets an outlined circle, and the text shows the day number, or 今日 for today. On the first
 * day of a month, onDrawText also writes a month label above the circle, with a small
 * right-pointing triangle beside it.
 */
package com.tmall.mmaster2.home.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.MonthView;
import com.tmall.mmaster2.mbase.log.Log;

/**
 * 自定义所需要的月视图，不显示农历
 */
public final class NoLunarMonthView extends MonthView {

    private static final String TAG = "NoLunarMonthView";
    /**
     * 自定义圆点的半径
     */
    private int mPointRadius;

    private int mPadding;
    private int mRadius;
    private Paint mTextPaint = new Paint();
    private float mSchemeBaseLine;
    private Paint mSchemeBasicPaint = new Paint();

    private float mRadio;

    public NoLunarMonthView(Context context) {
        super(context);

        mPointRadius = dipToPx(context, 1);
    }


    /**
     * 绘制前的预处理，计算圆的半径
     */
    @Override
    protected void onPreviewHook() {
        // Integer division runs first: a 103 px side gives 103 / 5 * 2 = 40. The stroke style
        // makes scheme days outlined rather than filled.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 如果需要点击Scheme没有效果，则return true
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onLoopStart(int x, int y) {
    }

    /**
     * Rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25, which truncates to 3.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private final Path mTrianglePath = new Path();
    private final Rect mMonthTextBounds = new Rect();

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float textBaseLine = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Used as the month label's baseline, one point radius above the top of the circle.
        float top = cy - mRadius - mPointRadius;
        if (calendar.getDay() == 1) {
            Log.d(TAG, "day =1;month=" + calendar.getMonth());
            String s = calendar.getMonth() + "月";
            canvas.drawText(s, cx, top, mSchemeMonthTextPaint);
            mSchemeMonthTextPaint.getTextBounds(s, 0, s.length(), mMonthTextBounds);
            float textWidth = mMonthTextBounds.width();
            float textHeight = mMonthTextBounds.height() * 0.8f;
            // The triangle starts 2 px right of the label and is 80% of the label's height. With
            // 20 px bounds it is 16 px tall, and its tip sits 8 px to the right, level with its
            // middle.
            float x1 = cx + textWidth / 2 + 2;

            Paint.FontMetrics fontMetrics = mSchemeMonthTextPaint.getFontMetrics();
            // FontMetrics top is negative and bottom positive, so their average shifts top toward
            // the label's vertical middle. y1 then centres the triangle on that point.
            float baseline = top + (fontMetrics.top + fontMetrics.bottom) / 2;
            float y1 = baseline - textHeight / 2;

            mTrianglePath.reset();
            mTrianglePath.moveTo(x1, y1);
            mTrianglePath.lineTo(x1 + textHeight / 2, y1 + textHeight / 2);
            mTrianglePath.lineTo(x1, y1 + textHeight);
            mTrianglePath.close();
            canvas.drawPath(mTrianglePath, mSchemeMonthTextPaint);
        }

        // Paints are chosen by priority: selection, then scheme, then plain days. In the last two
        // cases, today uses the current-day paint, and days outside the library's selected range
        // use the other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今日" : calendar.getDay()),
                    cx,
                    textBaseLine,
                    calendar.isCurrentDay() ? mSelectCurDayTextPaint : mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今日" : calendar.getDay()), cx,
                    textBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            CalendarUtil.isSelectDataInRange(calendar, mDelegate, true) ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今日" : calendar.getDay()),
                    cx, textBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            CalendarUtil.isSelectDataInRange(calendar, mDelegate, true) ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}

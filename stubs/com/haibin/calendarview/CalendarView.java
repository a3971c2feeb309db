/*
 * Stand-in for the customised com.haibin.calendarview.CalendarView (served by no registry): a month pager
 * and a week pager (androidx ViewPager pages of MonthView/WeekView), a weekday bar and the week schedule
 * line. Layout attributes read (app namespace, all optional): month_view / week_view (class names of the
 * app's page views), calendar_height, min_year, min_year_month, min_year_day, max_year, max_year_month,
 * max_year_day. Weeks start on Monday.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.bean.ScheduleDayColorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private final CalendarViewDelegate mDelegate;
    private final String mMonthViewClass;
    private final String mWeekViewClass;
    private final int mItemHeight;
    private final ViewPager mMonthPager;
    private final ViewPager mWeekPager;
    private final ScheduleLineView mScheduleLineView;
    private final List<BaseView> mPages = new ArrayList<>();
    private final Calendar mFirstWeekStart;
    private boolean mSyncing;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only the range attributes are read; week_start and the library's other style attributes
        // are ignored, so weeks start on Monday whatever the layout says.
        mDelegate = new CalendarViewDelegate(intAttr(attrs, "min_year", 1971), intAttr(attrs, "min_year_month", 1),
                intAttr(attrs, "min_year_day", 1), intAttr(attrs, "max_year", 2055), intAttr(attrs, "max_year_month", 12),
                intAttr(attrs, "max_year_day", 31));
        mDelegate.owner = this;
        mMonthViewClass = attrs == null ? null : attrs.getAttributeValue(NS, "month_view");
        mWeekViewClass = attrs == null ? null : attrs.getAttributeValue(NS, "week_view");
        mItemHeight = dimenAttr(attrs, "calendar_height", 56);
        mFirstWeekStart = CalendarUtil.weekStartOf(mDelegate.minDate, mDelegate.weekStart);

        LinearLayout weekBar = new LinearLayout(context);
        // Fixed Chinese labels, Monday first; the library builds its week bar from week_start and
        // lets the layout swap it through week_bar_view.
        for (String name : new String[]{"一", "二", "三", "四", "五", "六", "日"}) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekBar.addView(tv, new LayoutParams(0, dp(32), 1));
        }
        addView(weekBar);

        mMonthPager = new ViewPager(context);
        mMonthPager.setAdapter(new Pages(true));
        addView(mMonthPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6 * mItemHeight));
        mWeekPager = new ViewPager(context);
        mWeekPager.setAdapter(new Pages(false));
        addView(mWeekPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        mScheduleLineView = new ScheduleLineView(context);
        addView(mScheduleLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(10)));
        // Starts on the week row with the month pager hidden; the library's CalendarView opens on
        // the month view by default.
        mMonthPager.setVisibility(GONE);
        moveTo(mDelegate.currentDate);
        mMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPage(position);
            }
        });
        mWeekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onWeekPage(position);
            }
        });
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static int intAttr(AttributeSet attrs, String name, int def) {
        return attrs == null ? def : attrs.getAttributeIntValue(NS, name, def);
    }

    private int dimenAttr(AttributeSet attrs, String name, float defDp) {
        String v = attrs == null ? null : attrs.getAttributeValue(NS, name);
        // Only a literal number with a unit is parsed; a resource reference such as a dimen falls
        // back to the 56dp default, unlike the library, which resolves it.
        if (v != null && v.matches("[0-9.]+(dip|dp|px|sp)")) {
            float n = Float.parseFloat(v.replaceAll("[a-z]+$", ""));
            return v.endsWith("px") ? (int) n : v.endsWith("sp")
                    ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, n, getResources().getDisplayMetrics()) : dp(n);
        }
        return dp(defDp);
    }

    private int monthPosition(Calendar c) {
        return (c.getYear() - mDelegate.minDate.getYear()) * 12 + c.getMonth() - mDelegate.minDate.getMonth();
    }

    private Calendar monthAt(int position) {
        int m = mDelegate.minDate.getMonth() - 1 + position;
        return CalendarUtil.of(mDelegate.minDate.getYear() + m / 12, m % 12 + 1, 1);
    }

    private int weekPosition(Calendar c) {
        return (int) (CalendarUtil.daysBetween(mFirstWeekStart, c) / 7);
    }

    private Calendar weekAt(int position) {
        return CalendarUtil.addDays(mFirstWeekStart, position * 7);
    }

    private BaseView newPage(boolean month) {
        String name = month ? mMonthViewClass : mWeekViewClass;
        BaseView view = null;
        if (name != null) {
            try {
                view = (BaseView) Class.forName(name).getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException | ClassCastException e) {
                android.util.Log.e("CalendarView", "cannot create " + name, e);
            }
        }
        if (view == null) {
            view = month ? new MonthView(getContext()) : new WeekView(getContext());
        }
        view.setup(mDelegate, mItemHeight);
        return view;
    }

    private final class Pages extends PagerAdapter {
        private final boolean mMonth;

        Pages(boolean month) {
            mMonth = month;
        }

        @Override
        public int getCount() {
            return mMonth ? monthPosition(mDelegate.maxDate) + 1 : weekPosition(mDelegate.maxDate) + 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseView view = newPage(mMonth);
            if (mMonth) {
                Calendar c = monthAt(position);
                ((MonthView) view).setMonth(c.getYear(), c.getMonth());
            } else {
                ((WeekView) view).setWeek(weekAt(position));
            }
            container.addView(view);
            mPages.add(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            mPages.remove(object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /** Puts both pagers on the day's month and week without the page listeners selecting anything. */
    private void moveTo(Calendar day) {
        mSyncing = true;
        mMonthPager.setCurrentItem(monthPosition(day), false);
        mWeekPager.setCurrentItem(weekPosition(day), false);
        mSyncing = false;
        fitMonthHeight(day.getYear(), day.getMonth());
        refresh();
    }

    /**
     * The month pager is resized to the month's own row count, where the library's default month
     * mode always lays out six rows.
     */
    private void fitMonthHeight(int year, int month) {
        int rows = CalendarUtil.initCalendarForMonthView(year, month, mDelegate.currentDate, mDelegate.weekStart).size() / 7;
        ViewGroup.LayoutParams lp = mMonthPager.getLayoutParams();
        if (lp.height != rows * mItemHeight) {
            lp.height = rows * mItemHeight;
            mMonthPager.setLayoutParams(lp);
        }
    }

    private void refresh() {
        for (BaseView page : mPages) {
            page.invalidate();
        }
        mScheduleLineView.invalidate();
    }

    private void onMonthPage(int position) {
        Calendar first = monthAt(position);
        fitMonthHeight(first.getYear(), first.getMonth());
        if (mDelegate.monthChangeListener != null) {
            mDelegate.monthChangeListener.onMonthChange(first.getYear(), first.getMonth());
        }
        if (!mSyncing && mMonthPager.getVisibility() == VISIBLE) {
            Calendar today = mDelegate.currentDate;
            autoSelect(today.getYear() == first.getYear() && today.getMonth() == first.getMonth() ? today : first);
        }
    }

    private void onWeekPage(int position) {
        List<Calendar> week = CalendarUtil.week(weekAt(position));
        if (!mSyncing && mWeekPager.getVisibility() == VISIBLE) {
            autoSelect(week.contains(mDelegate.currentDate) ? mDelegate.currentDate : week.get(0));
        }
        if (mDelegate.weekChangeListener != null) {
            mDelegate.weekChangeListener.onWeekChange(week);
        }
        mScheduleLineView.invalidate();
    }

    private void autoSelect(Calendar day) {
        select(day, false);
        if (mDelegate.selectListener != null) {
            mDelegate.selectListener.onCalendarSelect(mDelegate.selectedCalendar, false);
        }
    }

    private void select(Calendar day, boolean move) {
        mDelegate.selectedCalendar = mDelegate.marked(day);
        mDelegate.indexCalendar = mDelegate.selectedCalendar;
        if (move) {
            moveTo(day);
        } else {
            mSyncing = true;
            if (mMonthPager.getVisibility() != VISIBLE) {
                mMonthPager.setCurrentItem(monthPosition(day), false);
            }
            if (mWeekPager.getVisibility() != VISIBLE) {
                mWeekPager.setCurrentItem(weekPosition(day), false);
            }
            mSyncing = false;
            refresh();
        }
    }

    void onDayClicked(Calendar day) {
        Calendar calendar = mDelegate.marked(day);
        if (mDelegate.interceptListener != null && mDelegate.interceptListener.onCalendarIntercept(calendar)) {
            mDelegate.interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (!CalendarUtil.isSelectDataInRange(calendar, mDelegate, true)) {
            if (mDelegate.selectListener != null) {
                mDelegate.selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        select(day, true);
        if (mDelegate.selectListener != null) {
            mDelegate.selectListener.onCalendarSelect(mDelegate.selectedCalendar, true);
        }
    }

    public CalendarViewDelegate getDelegate() {
        return mDelegate;
    }

    public View getMonthViewPager() {
        return mMonthPager;
    }

    public View getWeekViewPager() {
        return mWeekPager;
    }

    public View getWeekScheduleLineView() {
        return mScheduleLineView;
    }

    public int getCurYear() {
        return mDelegate.currentDate.getYear();
    }

    public int getCurMonth() {
        return mDelegate.currentDate.getMonth();
    }

    public Calendar getCurrentDate() {
        return mDelegate.currentDate;
    }

    public int getWeekStart() {
        return mDelegate.weekStart;
    }

    public Calendar getSelectedCalendar() {
        return mDelegate.selectedCalendar;
    }

    /** The day the displayed week is built around: the selected day, or the first day of a week swiped to. */
    public Calendar getIndexCalendar() {
        if (mWeekPager.getVisibility() == VISIBLE) {
            Calendar first = weekAt(mWeekPager.getCurrentItem());
            if (!CalendarUtil.week(first).contains(mDelegate.indexCalendar)) {
                mDelegate.indexCalendar = first;
            }
        }
        return mDelegate.indexCalendar;
    }

    public void updateCurrentDate() {
        mDelegate.currentDate = CalendarUtil.today();
        refresh();
    }

    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), mDelegate.currentDate.getDay());
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = CalendarUtil.of(year, month, day);
        if (!calendar.isAvailable() || !CalendarUtil.isSelectDataInRange(calendar, mDelegate, true)) {
            return;
        }
        select(calendar, true);
        if (mDelegate.selectListener != null) {
            mDelegate.selectListener.onCalendarSelect(mDelegate.selectedCalendar, false);
        }
    }

    public void scrollToPre(boolean smoothScroll) {
        ViewPager pager = mMonthPager.getVisibility() == VISIBLE ? mMonthPager : mWeekPager;
        pager.setCurrentItem(pager.getCurrentItem() - 1, smoothScroll);
    }

    public void scrollToNext(boolean smoothScroll) {
        ViewPager pager = mMonthPager.getVisibility() == VISIBLE ? mMonthPager : mWeekPager;
        pager.setCurrentItem(pager.getCurrentItem() + 1, smoothScroll);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mDelegate.selectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mDelegate.interceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mDelegate.monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mDelegate.weekChangeListener = listener;
    }

    /** Replaces the marked days; keys are Calendar.toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mDelegate.schemeDates.clear();
        if (schemeDates != null) {
            mDelegate.schemeDates.putAll(schemeDates);
        }
        mDelegate.selectedCalendar = mDelegate.marked(mDelegate.selectedCalendar);
        refresh();
    }

    /** Marks the days like setSchemeDate; their schedule stretches feed the week schedule line. */
    public void setScheduleDate(Map<String, Calendar> scheduleDates) {
        setSchemeDate(scheduleDates);
    }

    /**
     * Both lunar colours are ignored in this stub; the library applies them to lunar text.
     */
    public void setTextColor(int curDayTextColor, int curMonthTextColor, int otherMonthTextColor,
                             int curMonthLunarTextColor, int otherMonthLunarTextColor) {
        mDelegate.curDayTextColor = curDayTextColor;
        mDelegate.curMonthTextColor = curMonthTextColor;
        mDelegate.otherMonthTextColor = otherMonthTextColor;
        updateStyle();
    }

    /**
     * The selected lunar text colour is ignored here, unlike in the library.
     */
    public void setSelectedColor(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor) {
        mDelegate.selectedThemeColor = selectedThemeColor;
        mDelegate.selectedTextColor = selectedTextColor;
        updateStyle();
    }

    /** Also sets the schedule line's default stretch colour and its track colour. */
    public void setSelectedColor(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor,
                                 int scheduleLineColor, int scheduleTrackColor) {
        mDelegate.scheduleLineColor = scheduleLineColor;
        mDelegate.scheduleTrackColor = scheduleTrackColor;
        setSelectedColor(selectedThemeColor, selectedTextColor, selectedLunarTextColor);
    }

    private void updateStyle() {
        for (BaseView page : mPages) {
            page.updateStyle();
        }
        mScheduleLineView.invalidate();
    }

    /** Under the week row: each day's 30 half-hour slots from 07:00, its schedule stretches coloured in. */
    private final class ScheduleLineView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScheduleLineView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 7f;
            float pad = cell / 6;
            float slot = (cell - 2 * pad) / 30;
            float top = getHeight() / 3f;
            float bottom = top + dp(3);
            List<Calendar> week = CalendarUtil.week(weekAt(mWeekPager.getCurrentItem()));
            for (int i = 0; i < 7; i++) {
                float left = i * cell + pad;
                mPaint.setColor(mDelegate.scheduleTrackColor);
                canvas.drawRect(left, top, left + 30 * slot, bottom, mPaint);
                List<ScheduleDayColorBean> beans = mDelegate.marked(week.get(i)).getScheduleDayColorBeanList();
                if (beans == null) {
                    continue;
                }
                for (ScheduleDayColorBean bean : beans) {
                    int color = mDelegate.scheduleLineColor;
                    try {
                        color = bean.color == null ? color : Color.parseColor(bean.color);
                    } catch (IllegalArgumentException ignored) {
                    }
                    mPaint.setColor(color);
                    canvas.drawRect(left + bean.startIndex * slot, top, left + (bean.endIndex + 1) * slot, bottom, mPaint);
                }
            }
        }
    }
}

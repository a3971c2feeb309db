/*
 * Stand-in for the customised calendar library's CalendarUtil: the date arithmetic the app calls, done with
 * java.util.Calendar. Dates given to the app's requests are formatted yyyy-MM-dd; weeks start on Monday.
 */
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CalendarUtil {
    private CalendarUtil() {
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    static Calendar of(java.util.Calendar j) {
        return of(j.get(java.util.Calendar.YEAR), j.get(java.util.Calendar.MONTH) + 1, j.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static java.util.Calendar toJava(Calendar c) {
        java.util.Calendar j = java.util.Calendar.getInstance();
        j.clear();
        j.set(c.getYear(), c.getMonth() - 1, c.getDay());
        return j;
    }

    static Calendar today() {
        return of(java.util.Calendar.getInstance());
    }

    static Calendar addDays(Calendar c, int days) {
        java.util.Calendar j = toJava(c);
        j.add(java.util.Calendar.DAY_OF_MONTH, days);
        return of(j);
    }

    /** First day of the week holding c, for a week starting on weekStart (java.util.Calendar day constant). */
    static Calendar weekStartOf(Calendar c, int weekStart) {
        int dow = toJava(c).get(java.util.Calendar.DAY_OF_WEEK);
        return addDays(c, -((dow - weekStart + 7) % 7));
    }

    static List<Calendar> week(Calendar first) {
        List<Calendar> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            days.add(addDays(first, i));
        }
        return days;
    }

    static long daysBetween(Calendar from, Calendar to) {
        return Math.round((toJava(to).getTimeInMillis() - toJava(from).getTimeInMillis()) / 86400000d);
    }

    /** The day as the app's requests carry it (yyyy-MM-dd); no day means today. */
    public static String getQuestData(Calendar calendar) {
        Calendar c = calendar != null && calendar.isAvailable() ? calendar : today();
        return String.format(Locale.ROOT, "%04d-%02d-%02d", c.getYear(), c.getMonth(), c.getDay());
    }

    /** The whole weeks covering the month, from its first cell to its last. */
    public static List<Calendar> initCalendarForMonthView(int year, int month, Calendar currentDate, int weekStart) {
        Calendar first = weekStartOf(of(year, month, 1), weekStart);
        java.util.Calendar end = toJava(of(year, month, 1));
        Calendar last = of(year, month, end.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        List<Calendar> days = new ArrayList<>();
        for (Calendar c = first; c.compareTo(last) <= 0 || days.size() % 7 != 0; c = addDays(c, 1)) {
            days.add(c);
        }
        return days;
    }

    public static String getMondayFromCalendar(Calendar calendar, CalendarViewDelegate delegate) {
        return getQuestData(weekStartOf(orToday(calendar), java.util.Calendar.MONDAY));
    }

    public static String getSundayFromCalendar(Calendar calendar, CalendarViewDelegate delegate) {
        return getQuestData(addDays(weekStartOf(orToday(calendar), java.util.Calendar.MONDAY), 6));
    }

    /** The day in column index (0 = first day of the week) of the week holding calendar. */
    public static Calendar getDateFromCalendar(Calendar calendar, CalendarViewDelegate delegate, int index) {
        return delegate.marked(addDays(weekStartOf(orToday(calendar), delegate.weekStart), index));
    }

    /** Below zero for a day before the view's current date, zero for that date, above zero after it. */
    public static int compareTo(Calendar calendar, CalendarViewDelegate delegate) {
        return Integer.signum(orToday(calendar).compareTo(delegate.currentDate));
    }

    /** Whether the day lies in the view's selectable range; inclusive counts the range ends as inside. */
    public static boolean isSelectDataInRange(Calendar calendar, CalendarViewDelegate delegate, boolean inclusive) {
        if (calendar == null || !calendar.isAvailable()) {
            return false;
        }
        int min = calendar.compareTo(delegate.minDate);
        int max = calendar.compareTo(delegate.maxDate);
        return inclusive ? min >= 0 && max <= 0 : min > 0 && max < 0;
    }

    private static Calendar orToday(Calendar calendar) {
        return calendar != null && calendar.isAvailable() ? calendar : today();
    }
}

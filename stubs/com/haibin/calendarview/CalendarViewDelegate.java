/*
 * Stand-in for the calendar library's CalendarViewDelegate: the state a CalendarView shares with its month
 * and week pages and with CalendarUtil (colours, selectable range, today, the selected and index days, the
 * marked days, the listeners).
 */
package com.haibin.calendarview;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public final class CalendarViewDelegate {
    int curDayTextColor = 0xFFFF0000;
    int curMonthTextColor = 0xFF111111;
    int otherMonthTextColor = 0xFFE1E1E1;
    int selectedThemeColor = 0x50CFCFCF;
    int selectedTextColor = 0xFF111111;
    int schemeThemeColor = 0xFF00AAFF;
    int scheduleLineColor = Color.parseColor("#63C6F7");
    int scheduleTrackColor = Color.parseColor("#B5C6D7");
    final int weekStart = java.util.Calendar.MONDAY;
    Calendar minDate;
    Calendar maxDate;
    Calendar currentDate = CalendarUtil.today();
    Calendar selectedCalendar = currentDate;
    Calendar indexCalendar = currentDate;
    final Map<String, Calendar> schemeDates = new HashMap<>();
    CalendarView.OnCalendarSelectListener selectListener;
    CalendarView.OnCalendarInterceptListener interceptListener;
    CalendarView.OnMonthChangeListener monthChangeListener;
    CalendarView.OnWeekChangeListener weekChangeListener;
    CalendarView owner;

    CalendarViewDelegate(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minDate = CalendarUtil.of(minYear, minMonth, minDay);
        maxDate = CalendarUtil.of(maxYear, maxMonth, maxDay);
    }

    /** The marked version of a day (its scheme and schedule stretches), or the day itself. */
    Calendar marked(Calendar day) {
        Calendar scheme = schemeDates.get(day.toString());
        return scheme != null ? scheme : day;
    }
}

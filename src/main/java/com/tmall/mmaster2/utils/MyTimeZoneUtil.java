package com.tmall.mmaster2.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings of the server ("yyyy-MM-dd HH:mm:ss", or epoch milliseconds) to and from
 * timestamps, in the device's time zone.
 */
public class MyTimeZoneUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getTomorrow() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + DAY));
    }

    /**
     * Milliseconds since the epoch, or 0 when the string is not a date in that format.
     */
    public static long getDataToTimestamp(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A full date-time, a date alone, or a number of milliseconds.
     */
    public static long getDataToTimestamp(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        String s = date.trim();
        if (s.matches("\\d{10,}")) {
            return Long.parseLong(s);
        }
        long time = getDataToTimestamp(s, FULL);
        if (time == 0) {
            time = getDataToTimestamp(s, "yyyy-MM-dd HH:mm");
        }
        if (time == 0) {
            time = getDataToTimestamp(s, "yyyy-MM-dd");
        }
        return time;
    }

    public static String getTimestampToData(long timestamp) {
        return new SimpleDateFormat(FULL, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Whether the time lies less than days days ago (an unreadable time counts as not).
     */
    public static boolean isLessThanDay(String time, int days) {
        long t = getDataToTimestamp(time);
        return t > 0 && System.currentTimeMillis() - t < days * DAY;
    }

    /**
     * Message time as a list shows it: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this
     * year, else "yyyy-MM-dd".
     */
    public static String strToMessageDate(String date) {
        long t = getDataToTimestamp(date);
        if (t == 0) {
            return date == null ? "" : date;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(t);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (sameDay(now, then)) {
            pattern = "HH:mm";
        } else if (sameDay(yesterday, then)) {
            pattern = "昨天 HH:mm";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from an hour on.
     */
    public static String convertSecondsToTime(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }
}

/*
 * Stand-in for com.haibin.calendarview.Calendar (that calendar library is served by no registry): a day
 * (year, month 1-12, day) with its scheme mark and schedule colour stretches. toString() is the yyyyMMdd
 * key the scheme maps use.
 */
package com.haibin.calendarview;

import com.haibin.calendarview.bean.ScheduleDayColorBean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike the library's Calendar, this one carries no lunar, weekday or current-month fields.
 */
public final class Calendar implements Serializable, Comparable<Calendar> {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    private List<ScheduleDayColorBean> scheduleDayColorBeanList;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public List<ScheduleDayColorBean> getScheduleDayColorBeanList() {
        return scheduleDayColorBeanList;
    }

    public void setScheduleDayColorBeanList(List<ScheduleDayColorBean> list) {
        this.scheduleDayColorBeanList = list;
    }

    public boolean isAvailable() {
        return year > 0 && month > 0 && day > 0;
    }

    /**
     * Computed against the device's date on every call, where the library's Calendar keeps this as
     * a flag set when a month's days are built.
     */
    public boolean isCurrentDay() {
        return compareTo(CalendarUtil.today()) == 0;
    }

    @Override
    public int compareTo(Calendar o) {
        return Integer.compare(year * 10000 + month * 100 + day, o.year * 10000 + o.month * 100 + o.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}

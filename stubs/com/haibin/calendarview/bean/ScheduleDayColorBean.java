/*
 * Stand-in for the customised calendar library's ScheduleDayColorBean: one coloured stretch of a day's
 * schedule line (half-hour slot indexes from 07:00), drawn by CalendarView's week schedule line.
 */
package com.haibin.calendarview.bean;

import java.io.Serializable;

public class ScheduleDayColorBean implements Serializable {
    public int startIndex;
    public int endIndex;
    public String color;
    public String type;
}

/*
 * Pairs a calendar view Calendar day with a ScheduleInfoBean.
 */
package com.tmall.mmaster2.home.bean;

import com.haibin.calendarview.Calendar;
import com.tmall.mmaster2.mbase.entity.IEntity;

public class ScheduleTimeBean implements IEntity {
    public Calendar calendar;
    public ScheduleInfoBean scheduleInfoBean;
}

/*
 * Time entry for a schedule day with type, time range, detail, business code, an operable flag and
 * a checked flag that starts false.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class ScheduleTimeInfo implements IEntity {
    public String type;
    public String day;
    public String startTime;
    public String endTime;
    public String detail;
    public boolean operable;
    public String bizCode;
    // 是否选中
    public boolean checked = false;
}

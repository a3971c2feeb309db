/*
 * Leave entry for a schedule day: type, time range, detail, business code, whether it can be
 * operated, and a checked selection flag.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class ScheduleLeaveInfo implements IEntity {
    public String type;
    public String day;
    public String startTime;
    public String endTime;
    public String detail;
    public boolean operable;
    public String identifyTaskDetail;
    public String bizCode;

    //选中
    public boolean checked;
}

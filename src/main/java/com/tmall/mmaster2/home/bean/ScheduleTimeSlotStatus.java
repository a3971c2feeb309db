/*
 * Maps each time-slot status code to a constant carrying that code and a display label.
 */
package com.tmall.mmaster2.home.bean;

/**
 * 日程时间块的状态
 */
public enum ScheduleTimeSlotStatus {
    DAY(0, "全天"),
    Morning(1, "上午"),
    Afternoon(2, "下午");

    private int status;
    private String desc;

    ScheduleTimeSlotStatus(int status, String desc){
        this.status = status;
        this.desc = desc;
    }

    public int status(){
        return this.status;
    }

    public String desc(){
        return this.desc;
    }

    /**
     * Scans the constants in order and returns the first with a matching code, so 1 gives Morning
     * and an unknown code such as 3 gives null.
     */
    public static ScheduleTimeSlotStatus valueOfCode(int status){
        for (ScheduleTimeSlotStatus value : ScheduleTimeSlotStatus.values()) {
            if (value.status == status){
                return value;
            }
        }

        return null;
    }
}

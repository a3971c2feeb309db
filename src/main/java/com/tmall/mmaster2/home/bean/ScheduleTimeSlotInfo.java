/*
 * Time slot item: HomeScheduleTimeSlotAdapter shows content as the slot text and styles the row by
 * checked; state is stored as given.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class ScheduleTimeSlotInfo implements IEntity {
    public int state;
    public String content;
    public boolean checked;

    public ScheduleTimeSlotInfo() {
    }

    public ScheduleTimeSlotInfo(int state, String content, boolean checked) {
        this.state = state;
        this.content = content;
        this.checked = checked;
    }
}

package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

/**
 * One time slot of a schedule change: the slot and its kind ("leave", or empty when free).
 */
public class WorkerAffairsChild implements IEntity {
    public String time;
    public String type;

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Holds plain int counters for a worker's orders, grouped by order stage and by abnormal category.
 * Any field not set keeps the default of zero.
 */
package com.tmall.mmaster2.model;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class WorkerTotalStat implements IEntity {

    public int waitAccept;
    public int waitReserve;
    public int reserveFailed;

    public int waitSign;
    public int signIn;

    public int abnormal_all;
    public int abnormal_reserve_failed;
    public int abnormal_suspend;
    public int suspend;
    public int abnormal_timing;
    public int abnormal_accessory;

}

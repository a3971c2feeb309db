/*
 * Holds a worker's pending counts for today by stage. tomorrowCount is boxed, so it can be null.
 */
package com.tmall.mmaster2.model;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class WorkerTodayStat implements IEntity {
    public int waitVerify;
    public int waitReserve;
    public int waitSign;
    public int waitAll;
    public int todayCount;
    public Integer tomorrowCount; //明日预约单个数
}

/*
 * Holds the home page entry for today's to-do work orders: a count, a list position and a work
 * order status. position is only reachable as a public field, while the other two also have
 * getters and setters.
 */
package com.tmall.mmaster2.model;

import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

//首页今日待做的状态
public class HomeTodayState implements IEntity {
    //数量
    public int num;
    //今日待做工单对应的Position
    public int position;
    //工单状态
    public WorkOrderStatus workOrderStatus;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public WorkOrderStatus getWorkOrderStatus() {
        return workOrderStatus;
    }

    public void setWorkOrderStatus(WorkOrderStatus workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }
}

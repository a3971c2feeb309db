/*
 * IEntity pairing a WorkOrderStatus with a count, the value TabOrderViewModel publishes; num is 0
 * and the status null until set.
 */
package com.tmall.mmaster2.home.model;

import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

public class TabOrderState implements IEntity {
    public WorkOrderStatus workOrderStatus;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int num;

    public WorkOrderStatus getWorkOrderStatus() {
        return workOrderStatus;
    }

    public void setWorkOrderStatus(WorkOrderStatus workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }
}

/*
 * Carries the home page switcher state: the current page index, whether a switch is needed, and
 * the related work order status. The fields are public and also have plain getters and setters, so
 * both ways read and write the same value.
 */
package com.tmall.mmaster2.model;

import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

/**
 * 首页Switcher
 */
public class HomeSwitcher implements IEntity {
    //当前页索引
    public int pageIndex;
    //是否需要Switcher
    public boolean needSwitch;
    //WorkOrderStatus
    public WorkOrderStatus workOrderStatus;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isNeedSwitch() {
        return needSwitch;
    }

    public void setNeedSwitch(boolean needSwitch) {
        this.needSwitch = needSwitch;
    }

    public WorkOrderStatus getWorkOrderStatus() {
        return workOrderStatus;
    }

    public void setWorkOrderStatus(WorkOrderStatus workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }
}

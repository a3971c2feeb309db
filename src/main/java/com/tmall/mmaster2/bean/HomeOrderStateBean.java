/*
 * Serializable holder that pairs a WorkOrderStatus with a count and a color string; the
 * two-argument constructor sets status and count, leaving myColor null until assigned.
 */
package com.tmall.mmaster2.bean;

import com.tmall.mmaster2.model.order.WorkOrderStatus;

import java.io.Serializable;

public class HomeOrderStateBean implements Serializable {

    private static final long serialVersionUID = 3877245093882555582L;

    public HomeOrderStateBean() {
    }

    public HomeOrderStateBean( WorkOrderStatus workOrderStatus, int count) {
        this.workOrderStatus = workOrderStatus;
        this.count = count;
    }
    public WorkOrderStatus workOrderStatus;
    public int count;
    public String myColor;
}

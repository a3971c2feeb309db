/*
 * Holds one in-service order type entry with its count, label and checked state, plus helpers that
 * compare entries by label and checked flag.
 */
package com.tmall.mmaster2.home.bean;

import android.text.TextUtils;

import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

public class HomeInServiceOrderTypeInfo implements IEntity {
    public int count;
    public String content;
    public boolean checked;
    public WorkOrderStatus workOrderStatus;
    public String workerType;
    public boolean isRequested = false;

    public HomeInServiceOrderTypeInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        HomeInServiceOrderTypeInfo other = (HomeInServiceOrderTypeInfo) obj;
        // Only content and checked decide equality; count, workOrderStatus, workerType and
        // isRequested are ignored.
        return TextUtils.equals(other.content, content) && other.checked == checked;

    }

    /**
     * Same test as equals; newItem must not be null.
     */
    public boolean areContentTheSame(HomeInServiceOrderTypeInfo newItem) {
        if (!TextUtils.equals(content, newItem.content)) {
            return false;
        }

        return checked == newItem.checked;
    }
}

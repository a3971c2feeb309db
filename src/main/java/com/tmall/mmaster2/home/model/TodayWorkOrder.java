/*
 * Models one work order read from a JSONObject: the constructor copies string fields, parses the
 * nested workcardVOList into TodayGoodsInfo items and maps statusCode to a WorkOrderStatus.
 * Identity rests on the id key alone, used by equals and hashCode, while areContentTheSame
 * compares the card lists position by position.
 */
package com.tmall.mmaster2.home.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.mbase.utils.JSONHelper;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

import java.util.List;
import java.util.Objects;

public class TodayWorkOrder implements IEntity {
    /**
     * Stays -1 until a caller assigns it; the constructor never sets it.
     */
    public int pageIndex = -1;

    public String changeServiceBuyerAddress;

    public final WorkOrderStatus workOrderStatus;

    public String statusCode;
    public String status;
    public String reservationTime;

    public String bizCode;

    public String identifyTaskId;

    public final String buyerAddress;//买家地址

    public String workcardCount;

    public String outerId;

    public String buyerName;

    /**
     * 买家手机号
     */
    public String buyerPhone;


    /**
     * 卡片列表
     */
    public List<TodayGoodsInfo> workcardVOList;

    public TodayWorkOrder(JSONObject json) {
        this.bizCode = json.getString("bizCode");
        // The JSON key id is stored as identifyTaskId, the only field equals and hashCode use.
        this.identifyTaskId = json.getString("id");
        this.statusCode = json.getString("statusCode");
        this.status = json.getString("status");
        this.buyerAddress = json.getString("buyerAddress");
        this.workcardCount = json.getString("workcardCount");
        this.outerId = json.getString("outerId");
        this.reservationTime = json.getString("reservationTime");
        this.buyerName = json.getString("buyerName");
        this.buyerPhone = json.getString("buyerPhone");
        this.changeServiceBuyerAddress = json.getString("changeServiceBuyerAddress");
        // The nested array is read back as a string and parsed again into TodayGoodsInfo items.
        this.workcardVOList = JSONHelper.parseArray(json.getString("workcardVOList"), TodayGoodsInfo.class);
        // Must come after statusCode is read, since this final field is derived from it.
        this.workOrderStatus = WorkOrderStatus.valueOfCode(statusCode);
    }

    /**
     * Returns the mapped enum, not the status string field.
     */
    public WorkOrderStatus getStatus() {
        return workOrderStatus;
    }

    public boolean areContentTheSame(TodayWorkOrder workOrder) {
        // Returns false when either list is null, even when both are, and when lengths differ, so
        // only lists of equal size reach the loop.
        if (this.workcardVOList == null || workOrder.workcardVOList == null) {
            return false;
        }

        if (this.workcardVOList.size() != workOrder.workcardVOList.size()) {
            return false;
        }

        int size = this.workcardVOList.size();

        for (int i = 0; i < size; i++) {
            TodayGoodsInfo todayGoodsInfo = this.workcardVOList.get(i);
            TodayGoodsInfo another = workOrder.workcardVOList.get(i);

            if (!todayGoodsInfo.equals(another)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TodayWorkOrder that = (TodayWorkOrder)o;

        // Only the id is compared: two orders with id 7 but different statuses are equal.
        return TextUtils.equals(that.identifyTaskId, this.identifyTaskId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, so equal orders share a hash code.
        return Objects.hash(identifyTaskId);
    }
}

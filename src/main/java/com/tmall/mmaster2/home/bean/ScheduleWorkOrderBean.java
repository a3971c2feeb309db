/*
 * Work order shown in a schedule, identified by id, with buyer details, reservation time, status
 * fields and a list of TodayGoodsInfo cards. Identity and content are compared separately: equals
 * and hashCode use id alone, while areContentTheSame checks the card list.
 */
package com.tmall.mmaster2.home.bean;

import android.text.TextUtils;

import com.tmall.mmaster2.home.model.TodayGoodsInfo;
import com.tmall.mmaster2.mbase.entity.IEntity;

import java.util.List;
import java.util.Objects;

/**
 * 日程工单信息
 */
public class ScheduleWorkOrderBean implements IEntity {

    public String id;
    public String bizCode;
    public String buyerName;
    public String buyerPhone;
    public String buyerAddress;
    public String reservationTime;
    public String identifyTaskId;
    public String outerId;
    public String status;
    public String statusDesc;
    public String statusCode;
    public String workcardCount;
    public String changeServiceBuyerAddress; //更换的新的服务地址
    public List<TodayGoodsInfo> workcardVOList;


    public boolean areContentTheSame(ScheduleWorkOrderBean newItem) {

        // Either list being null, even both, counts as changed content.
        if (workcardVOList == null || newItem.workcardVOList == null) {
            return false;
        }
        if (workcardVOList.size() != newItem.workcardVOList.size()) {
            return false;
        }

        // Compares cards by index with their equals, so the same cards in another order count as
        // different.
        for (int i = 0, size = workcardVOList.size(); i < size; i++) {
            if (!workcardVOList.get(i).equals(newItem.workcardVOList.get(i))) {
                return false;
            }
        }

        return true;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return TextUtils.equals(((ScheduleWorkOrderBean) obj).id, id);
    }

    @Override
    public int hashCode() {
        // Hashes id alone to match equals; a null id still hashes without error.
        return Objects.hash(id);
    }
}

/*
 * Builds a work-order entity from one fastjson object, copying selected fields and the full JSON
 * text, and derives status from statusCode. Identity rests on the task id alone, while
 * areContentTheSame compares theme colour and serialized JSON, so a list diff can tell a kept item
 * from a changed one.
 */
package com.tmall.mmaster2.schema.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

public class SchemaWorkOrder implements IEntity {

    public int pageIndex = -1;
    public String themeColor;
    public String parsingContent;

    public String identifyTaskId; // 任务Id
    public String bizCode; // 业务Code
    public String statusCode; // 状态Code
    public String outerId;
    public String reservationTimeTitle;
    public String reservationTime;
    public String buyerAddress;

    public String originalContent;
    public final WorkOrderStatus status;

    public SchemaWorkOrder(JSONObject jsonObject ,String content) {
        identifyTaskId = jsonObject.getString("id");
        bizCode = jsonObject.getString("bizCode");
        statusCode = jsonObject.getString("statusCode");
        reservationTimeTitle = jsonObject.getString("reservationTimeTitle");
        reservationTime = jsonObject.getString("reservationTime");
        outerId = jsonObject.getString("outerId");
        buyerAddress = jsonObject.getString("buyerAddress");
        originalContent = JSONObject.toJSONString(jsonObject);
        parsingContent = content;
        // An empty or missing statusCode leaves status null without calling valueOfCode.
        status = TextUtils.isEmpty(statusCode) ? null : WorkOrderStatus.valueOfCode(statusCode);
    }

    public WorkOrderStatus getStatus() {
        return status;
    }

    /**
     * Two orders with the same identifyTaskId are equal even if other fields differ; hashCode uses
     * the same field so the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SchemaWorkOrder other = (SchemaWorkOrder) obj;
        return TextUtils.equals(other.identifyTaskId, identifyTaskId);
    }

    @Override
    public int hashCode() {
        return identifyTaskId != null ? identifyTaskId.hashCode() : 0;
    }

    public boolean areContentTheSame(SchemaWorkOrder newItem) {
        if (!TextUtils.equals(themeColor, newItem.themeColor)) {
            return false;
        }
        // If either side lacks serialized JSON the items count as different, so the row is
        // redrawn; for example, with the same id but a changed statusCode the JSON texts differ
        // and the result is false.
        if (TextUtils.isEmpty(originalContent) || TextUtils.isEmpty(newItem.originalContent)) {
            return false;
        }
        if (!TextUtils.equals(originalContent, newItem.originalContent)) {
            return false;
        }
        return true;
    }

}

/*
 * Flattens one work-order JSON record into display fields. Top-level workcard* keys are read
 * first, and the nested workcardVO and supplyWorkcardInfoVO objects fill only values still empty.
 * The whole record is kept as a JSON string so list diffing can detect any content change, while
 * equals compares only the task id. The first entry of the status list becomes a fixed processing
 * status.
 */
package com.tmall.mmaster2.assistant.schema.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

import java.util.List;

public class AssistantWorkOrder implements IEntity {

    public String themeColor;
    public String buyerAddress;
    public String identifyTaskId; // workcardId 或 workcardVO.id
    public String originalContent; // 原始数据，可用于排查
    public String bizCode;            // 工单的类型 workcardVO.bizCode
    public String serviceStoreId;
    public String statusDesc;         // supplyWorkcardInfoVO.statusDesc
    public String statusCode;         // workcardVO.statusCode
    public String workerName;      // workcardWorkerName 或 supplyWorkcardInfoVO.workerName
    public String workerMobile;    // workcardWorkerMobile 或 supplyWorkcardInfoVO.workerMobile
    public String reservationTime; // 预约时间
    public String reservationTimeTitle; // 工单时间标题
    public String parsingContent; // 识别内容
    public String outerId;
    public boolean checked;
    /**
     * Stays -1 until a caller records which page the order came from.
     */
    public int pageIndex = -1;
    public int workcardScenesStatus = -1;

    public final WorkOrderStatus status; //处理流程状态

    public AssistantWorkOrder(JSONObject workOrder, String content, List<WorkOrderStatus> statusList) {

        identifyTaskId = workOrder.getString("workcardId");
        bizCode = workOrder.getString("workcardBizCode");

        // The key check keeps -1 for a missing key instead of the 0 that fastjson's getIntValue
        // returns for an absent value.
        if (workOrder.containsKey("workcardScenesStatus")) {
            workcardScenesStatus = workOrder.getIntValue("workcardScenesStatus");
        }

        workerMobile = workOrder.getString("workcardWorkerMobile");
        workerName = workOrder.getString("workcardWorkerName");

        serviceStoreId = workOrder.getString("workcardServiceStoreId");

        // Fallbacks apply only to fields left empty by the top-level read. For example, workcardId
        // "" with workcardVO.id "42" gives identifyTaskId "42". statusCode comes only from
        // workcardVO.
        if (workOrder.getJSONObject("workcardVO") != null) {
            if (TextUtils.isEmpty(identifyTaskId)) {
                identifyTaskId = workOrder.getJSONObject("workcardVO").getString("id");
            }

            if (TextUtils.isEmpty(bizCode)) {
                bizCode = workOrder.getJSONObject("workcardVO").getString("bizCode");
            }

            statusCode = workOrder.getJSONObject("workcardVO").getString("statusCode");
        }

        // The same fallback is used for worker mobile, worker name and store id. statusDesc comes
        // only from this object and stays null when the object is absent.
        if (workOrder.getJSONObject("supplyWorkcardInfoVO") != null) {

            if (TextUtils.isEmpty(workerMobile)) {
                workerMobile = workOrder.getJSONObject("supplyWorkcardInfoVO").getString("workerMobile");
            }

            if (TextUtils.isEmpty(workerName)) {
                workerName = workOrder.getJSONObject("supplyWorkcardInfoVO").getString("workerName");
            }

            statusDesc = workOrder.getJSONObject("supplyWorkcardInfoVO").getString("statusDesc");

            if (TextUtils.isEmpty(serviceStoreId)) {
                serviceStoreId = workOrder.getJSONObject("supplyWorkcardInfoVO").getString("serviceStoreId");
            }
        }

        reservationTimeTitle = workOrder.getString("reservationTimeTitle");
        reservationTime = workOrder.getString("reservationTime");

        outerId = workOrder.getString("outerId");

        buyerAddress = workOrder.getString("buyerAddress");

        // Serialising the full record gives areContentTheSame one string to compare instead of
        // checking every field.
        originalContent = JSONObject.toJSONString(workOrder);
        parsingContent = content;
        // A null or empty list leaves status null; otherwise only the first element is kept.
        status = statusList != null && statusList.size() > 0 ? statusList.get(0) : null;
    }

    public WorkOrderStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AssistantWorkOrder other = (AssistantWorkOrder) o;

        // Identity is the task id alone, so two orders with the same id but different content are
        // equal. TextUtils.equals also treats two null ids as equal.
        if (TextUtils.equals(other.identifyTaskId, identifyTaskId)) return true;

        return false;
    }

    @Override
    public int hashCode() {
        return identifyTaskId != null ? identifyTaskId.hashCode() : 0;
    }

    /* 与 Item 展示有关的字段 */
    public boolean areContentTheSame(AssistantWorkOrder newItem) {

        // Checks run in order: theme colour, serialised record, then checked flag. Any difference
        // means the row must be redrawn.
        if (!TextUtils.equals(themeColor, newItem.themeColor)) return false;

        // An empty serialised record on either side always counts as changed, even when both sides
        // are empty.
        if (TextUtils.isEmpty(originalContent) || TextUtils.isEmpty(newItem.originalContent)) return false;

        if (!TextUtils.equals(originalContent, newItem.originalContent)) return false;

        if (checked != newItem.checked) return false;

        return true;
    }
}

/*
 * Maps the status codes carried in work order JSON to enum constants with a display text.
 * valueOfCode does the lookup that WorkOrder uses for the header status code.
 */
package com.tmall.mmaster2.model.order;

public enum WorkOrderStatus {
    /**
     * The first value is the wire code matched by valueOfCode, the second the text returned by
     * desc(). Every code is distinct, but some texts repeat, such as those of the three timeout
     * constants, so a desc() value cannot be turned back into a constant.
     */
    Created("created", "待接单"),
    InService("in_service", "待服务"),
    Accepted("accepted", "待预约"),
    Reserved("reserved", "待上门"),
    ReserveFailed("reserve_failed", "预约失败"),
    SignIn("sign_in", "待核销"),
    Suspend("suspend", "挂起中"),
    Finished("finished", "已完成"),
    AbnormalALL("abnormal_all", "异常单"),
    AbnormalTiming("abnormal_timing", "超时预警"),
    AbnormalReserveFailed("abnormal_reserve_failed", "预约失败"),
    AbnormalSuspend("abnormal_suspend", "挂起中"),
    AbnormalAccessory("abnormal_accessory", "配件异常"),
    InReview("in_review", "审核中"),
    /**
     * Assistant (supply) work cards: tab statuses use the scene codes of AssistantScenesStatus,
     * their sub-filters the day/timeout variants, complaints the response codes.
     */
    SupplyWaitAssign("wait_to_send_worker", "待分配"),
    SupplyWaitAssignToday("wait_to_send_worker_today", "今日待分配"),
    SupplyWaitAssignTimeOut("wait_to_send_worker_timeout", "已超时"),
    SupplyWaitReserve("wait_to_reserve", "待预约"),
    SupplyWaitReserveToday("wait_to_reserve_today", "今日待预约"),
    SupplyReserveTimeOut("wait_to_reserve_timeout", "已超时"),
    SupplyWaitToReserveNext("wait_to_reserve_next", "明日待预约"),
    SupplyWaitToReserveFeature("wait_to_reserve_future", "后续待预约"),
    SupplyWaitComplete("wait_to_complete", "待完成"),
    SupplyWaitCompleteToday("wait_to_complete_today", "今日待完成"),
    SupplyCompleteTimeOut("wait_to_complete_timeout", "已超时"),
    SupplyWaitToCompleteNext("wait_to_complete_next", "明日待完成"),
    SupplyWaitToCompleteFeature("wait_to_complete_future", "后续待完成"),
    /**
     * Distinct from Finished: the codes "complete" and "finished" map to different constants even
     * though both share the same display text.
     */
    SupplyComplete("complete", "已完成"),
    SupplyComplaint("wait_to_handle_complaint", "申诉"),
    SupplyComplaintIn("1_response", "应诉中"),
    SupplyComplaintWaited("1_no_response", "待应诉"),
    SupplyComplaintFinished("complaint_finished", "应诉完成");

    private String status;
    private String desc;

    WorkOrderStatus(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String status() {
        return status;
    }

    public String desc() {
        return desc;
    }

    /**
     * Linear, case-sensitive scan over all constants. Returns null for an unknown code, and also
     * for null, since no constant's code equals null.
     */
    public static WorkOrderStatus valueOfCode(String status) {
        for (WorkOrderStatus e:WorkOrderStatus.values()) {
            if (e.status.equals(status)) {
                return e;
            }
        }

        return null;
    }
}

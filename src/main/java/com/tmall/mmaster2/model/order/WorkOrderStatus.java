package com.tmall.mmaster2.model.order;

/**
 * Server status codes, each paired with its display text.
 */
public enum WorkOrderStatus {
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
    /**
     * Some display texts repeat (ReserveFailed and AbnormalReserveFailed, Suspend and
     * AbnormalSuspend), so desc cannot identify a status.
     */
    AbnormalReserveFailed("abnormal_reserve_failed", "预约失败"),
    AbnormalSuspend("abnormal_suspend", "挂起中"),
    AbnormalAccessory("abnormal_accessory", "配件异常"),
    InReview("in_review", "审核中");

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
     * Exact, case-sensitive match on the code. Returns null for an unknown or null code.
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

package com.tmall.mmaster2.model.message;

/**
 * msg_type values of Agoo push messages.
 */
public enum AgooMessageType {
    SupplyMessageTask("supplyTask"); // 信息员工单消息

    private final String status;

    AgooMessageType(String status) {
        this.status = status;
    }

    public String status() {
        return this.status;
    }
}

/*
 * Lists work-order status constants, each with a string status, an integer code and a Chinese
 * description. Codes are not contiguous (for example 37, 41, 102), and lookup is by integer code
 * only.
 */
package com.tmall.mmaster2.assistant.bean;

/**
 * 工单状态码枚举
 */
public enum WorkcardStatusEnum {

    /** 现有的状态码表中出现的状态码 */
    CREATE_1("create", -1, "创建"),

    /**
     * CREATE_1 and CREATE share the status string "create" but have codes -1 and 1, so valueOfCode
     * keeps them apart. Code alone decides which of the two is returned.
     */
    CREATE("create", 1, "创建"),

    ACCEPT("accept", 2, "接单"),

    RESERVE("reserve", 3, "预约"),

    COLLECT("collect", 37, "揽收"),

    SIGN_IN("sign_in", 4, "签到"),

    SIGN_IN_FAILED("sign_in_failed", 41, "签到失败"),

    RESERVE_FAILED("reserve_failed", 10, "预约失败"),

    COMPLETE("complete",5,"完成"),

    PART_COMPLETE("part_complete", 6, "部分完成"),

    SIGN("sign", 16, "签收"),

    CANCEL("cancel", 12, "取消"),

    SUSPEND("suspend",20,"挂起"),

    CONFIRM("confirm", 102, "确认服务完成，待核销"),

    SEND_GOODS("send_goods", 72, "商品已寄送"),

    SUPPLIER_SIGNED("supplier_signed", 73, "服务商已收货"),

    FINISHTASK_WAIT_SEND("finishtask_wait_send", 74, "服务完成等待寄出"),

    SERVING("serving", 30, "服务中"),
    ;

    WorkcardStatusEnum(String status, int code, String desc) {
        this.status = status;
        this.code = code;
        this.desc = desc;
    }

    /** 状态码 */
    private String status;

    /** 状态码 */
    private int code;

    /** 描述词 */
    private String desc;

    public String status(){
        return this.status;
    }

    public int getCode() {
        return code;
    }

    public String desc(){
        return this.desc;
    }

    /**
     * 根据状态码获取对应状态
     * @param code
     * @return
     */
    public static WorkcardStatusEnum valueOfCode(int code) {
        // The loop scans all constants. Every code here is distinct, so at most one constant
        // matches: for example, 41 gives SIGN_IN_FAILED and 7 gives null.
        for (WorkcardStatusEnum wse:values()){
            if (wse.code == code){
                return wse;
            }
        }
        return null;
    }

}

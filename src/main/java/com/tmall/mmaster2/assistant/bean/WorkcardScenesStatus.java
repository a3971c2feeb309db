/*
 * Numbers the work-order scene states from 0 to 5, pairs each integer code with a Chinese label,
 * and resolves a code back to its constant.
 */
package com.tmall.mmaster2.assistant.bean;

/**
 * 工单场景状态
 */
public enum WorkcardScenesStatus {

    /**
     * 待派工
     */
    WAIT_TO_SEND_WORKER(0, "待派工"),

    /**
     * 待预约
     */
    WAIT_TO_RESERVE(1, "待预约"),

    /**
     * 待完工
     */
    WAIT_TO_COMPLETE(2, "待完工"),

    /**
     * 已完工
     */
    HAVEN_BEEN_COMPLETE(3, "已完工"),

    /**
     * 已取消
     */
    HAVE_BEEN_CANCEL(4, "已取消"),

    /**
     * 已来单
     */
    HAVE_BEEN_CREATE(5, "已来单"),

    ;

    WorkcardScenesStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** 状态码 */
    private int code;
    /** 描述词 */
    private String desc;

    public int code(){
        return this.code;
    }

    public String desc(){
        return this.desc;
    }

    /**
     * 根据状态码获取对应状态
     * @param code
     * @return
     */
    public static WorkcardScenesStatus valueOfCode(int code) {
        // The loop compares the explicit code field, not ordinal(). The two coincide for these
        // constants, but lookups stay tied to the declared codes even if the order of the
        // constants changes. Any code outside 0 to 5, such as 6 or -1, returns null.
        for (WorkcardScenesStatus status:values()){
            if (status.code == code){
                return status;
            }
        }
        return null;
    }

}

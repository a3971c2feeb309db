/*
 * Maps the string codes of assistant order scenes, from waiting for dispatch to complaint response
 * states, onto constants that each carry a Chinese label. valueOfCode turns a code back into its
 * constant.
 */
package com.tmall.mmaster2.assistant.bean;

import android.text.TextUtils;

public enum AssistantScenesStatus {

    /**
     * 待派工
     */
    waitToSendWorker("wait_to_send_worker", "待派工"),

    /**
     * 待预约
     */
    waitToReserve("wait_to_reserve", "待预约"),

    /**
     *  待完工
     */
    waitToComplete("wait_to_complete", "待完工"),
    /**
     *  待处理求助
     */
    waitToHandleComplaint("wait_to_handle_complaint", "待处理求助"),

    /**
    * 未响应
    */
    complaintNoResponse("1_no_response", "未响应"),

    /**
    * 已响应
    */
    complaintResponse("1_response", "已响应");

    AssistantScenesStatus(String status, String desc){
        this.status = status;
        this.desc = desc;
    }
    /** 状态码 */
    private String status;
    /** 描述词 */
    private String desc;

    public String status(){
        return this.status;
    }
    public String desc(){
        return this.desc;
    }

    /**
     * 根据状态码获取对应状态
     * @param code
     * @return
     */
    public static  AssistantScenesStatus valueOfCode(String code) {
        // The lookup is a linear scan with an exact, case-sensitive comparison. "wait_to_reserve"
        // returns waitToReserve, while "WAIT_TO_RESERVE" or null returns null, so callers must
        // handle a null result.
        for (AssistantScenesStatus status:values()){
            if (TextUtils.equals(status.status, code)){
                return status;
            }
        }
        return null;
    }
}

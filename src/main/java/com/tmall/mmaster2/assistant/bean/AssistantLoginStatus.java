/*
 * Maps login-failure status codes to constants that carry the code and a Chinese description.
 * valueOfCode performs the reverse lookup.
 */
package com.tmall.mmaster2.assistant.bean;

import android.text.TextUtils;

public enum  AssistantLoginStatus {

    /**
     * 用户未登录
     */
    LOGIN_ERROR("900001", "用户未登录"),

    /**
     * 供应商登录过期
     */
    SUPPLIER_LOGIN_EXPIRED("900002", "供应商登录过期"),

    /**
     * ASCP账号查询失败
     */
    ACCOUNT_QUERY_ERROR("900003", "ASCP账号查询失败"),

    /**
     * 服务商信息查询失败
     */
    TP_QUERY_ERROR("900003", "服务商信息查询失败"),
    ;

    /**
     * 状态码
     */
    private String status;

    /**
     * 描述词
     */
    private String desc;

    AssistantLoginStatus(String status, String desc){
        this.status = status;
        this.desc = desc;
    }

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
    public static AssistantLoginStatus valueOfCode(String code) {
        // The loop scans in declaration order and returns the first match. Code "900003" therefore
        // always resolves to ACCOUNT_QUERY_ERROR and never to TP_QUERY_ERROR, and an unknown or
        // null code returns null.
        for (AssistantLoginStatus status:values()){
            if (TextUtils.equals(status.status, code)){
                return status;
            }
        }
        return null;
    }
}

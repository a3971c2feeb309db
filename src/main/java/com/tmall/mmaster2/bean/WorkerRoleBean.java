/*
 * Lists worker roles keyed by a string status code, each with a desc; valueOfCode maps a code back
 * to its role.
 */
package com.tmall.mmaster2.bean;

import android.text.TextUtils;

// 师傅角色
public enum WorkerRoleBean {
    JIAN_CAI("0", "jiancai"),
    YI_CHAO("1", "yichao"),
    /**
     * Same desc as YI_CHAO.
     */
    DIRECT_WORKER("2", "yichao");

    private String status;
    private String desc;

    WorkerRoleBean(String status, String desc) {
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
     * An unmatched or null code returns null; "2" gives DIRECT_WORKER.
     */
    public static WorkerRoleBean valueOfCode(String code) {
        for (WorkerRoleBean role : WorkerRoleBean.values()) {
            if (TextUtils.equals(role.status, code)) {
                return role;
            }
        }
        return null;
    }
}

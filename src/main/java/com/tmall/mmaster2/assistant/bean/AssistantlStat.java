/*
 * Plain data holder for one status bucket: its status code, name and type, and how many items fall
 * in that status.
 */
package com.tmall.mmaster2.assistant.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class AssistantlStat implements IEntity {

    /**
     * 状态对应数量
     */
    public int count;
    /**
     * 状态code
     */
    public String statusCode;
    /**
     * 状态名称
     */
    public String statusName;
    /**
     * 类型
     */
    public String type;
}

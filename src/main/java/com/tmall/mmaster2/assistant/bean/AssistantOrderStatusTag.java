/*
 * Three constants that distinguish kinds of assistant order-status lookup. They carry no fields,
 * so their name and ordinal are their only values.
 */
package com.tmall.mmaster2.assistant.bean;

public enum AssistantOrderStatusTag {
    /**
     * 工单状态
     */
    scenesStatus,
    /**
     * 服务中工单，customerTags 状态查询
     */
    scenesQueryStatus,
    /**
     * 查询服务问题分析分类id
     */
    serviceTagAnalysis;
}

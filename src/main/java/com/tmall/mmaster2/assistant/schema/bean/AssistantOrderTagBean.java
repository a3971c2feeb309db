/*
 * Name and description of one order tag. The tag adapter shows only the name.
 */
package com.tmall.mmaster2.assistant.schema.bean;

public class AssistantOrderTagBean {
    public String name;
    public String description;

}

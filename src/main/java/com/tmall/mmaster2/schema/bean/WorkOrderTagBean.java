/*
 * Holds one work-order tag: a code, a description and an optional explanation.
 */
package com.tmall.mmaster2.schema.bean;

public class WorkOrderTagBean {
    public String tagCode;
    public String tagDesc;
    public String tagExplain;

}

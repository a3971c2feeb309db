/*
 * Serializable pair of an order id and a content string, built either empty or with both values.
 */
package com.tmall.mmaster2.bean;

import java.io.Serializable;

public class AssignFailOrderBean implements Serializable {

    public String orderId;
    public String content;

    public AssignFailOrderBean() {
    }

    public AssignFailOrderBean(String orderId, String content) {
        this.orderId = orderId;
        this.content = content;
    }
}

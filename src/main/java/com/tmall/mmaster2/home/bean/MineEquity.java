/*
 * Plain holder of four public String fields with no behaviour; even active and status are text.
 */
package com.tmall.mmaster2.home.bean;

public class MineEquity {

    public String active;
    public String name;
    public String logoUrl;
    public String status;
}

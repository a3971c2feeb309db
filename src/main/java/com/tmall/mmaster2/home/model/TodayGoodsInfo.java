/*
 * Plain IEntity for one entry of a work order's workcardVOList, filled by JSONHelper.parseArray in
 * TodayWorkOrder.
 */
package com.tmall.mmaster2.home.model;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class TodayGoodsInfo implements IEntity {
    public String serviceSku;
    public String serviceCodeDesc;
    public String brand;
    public String auctionTitle;
    public String categoryName;
    public String auctionPicUrl;
    public String signInfo;
}

/*
 * Maps the header subcomponent of a work order: buyer contact, address, status and display labels,
 * all parsed in one step from the "data" text. WorkOrder reads buyerAddress and status.statusCode
 * from it to fill its own address and WorkOrderStatus.
 */
package com.tmall.mmaster2.model.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.mbase.utils.JSONHelper;

import java.util.List;

public class IdentifyTaskListHeader extends Subcomponent<IdentifyTaskListHeader.Data> {
    public static class Status implements IEntity {
        public String  statusCode; // 原子状态码code
        public String  title;      // 标题
        public boolean emphasis;
    }

    public static class Item implements IEntity {
        public String  backgroundColor;
        public String  color;
        public String  key;
        public String  value;
        /**
         * Starts as true, so an item counts as visible unless something sets it false.
         * GoodRateAwardFlag.isVisible starts false instead.
         */
        public boolean isVisible = true;
    }

    public static class Desc implements IEntity {
        public List<Item> items;
    }

    public static class BuyerAddressConfig implements IEntity {
        public String backgroundColor;
        public String color;
    }

    public static class GoodRateAwardFlag implements IEntity {
        public boolean isVisible;
        public String  amount;
    }

    public static class Data implements IEntity {
        public String              isEncryptPhone;
        public String              buyerPhone;      //买家手机号码
        public String              buyerAddress;    //买家收货地址
        public String              serviceProvider;
        public BuyerAddressConfig  buyerAddressConfig;
        public String              name;
        public boolean             vip;
        public GoodRateAwardFlag   goodRateAwardFlag;
        public Desc                descs;
        public Status              status;

        /**
         * Returns null when the status block is absent, so callers need no separate null check on
         * status.
         */
        public String getTitle() {
            return status != null ? status.title : null;
        }
    }

    public IdentifyTaskListHeader(JSONObject jsonObject) {
        super(jsonObject);
        String dataStr = jsonObject.getString("data");
        // Leaves data null when the field is missing or empty. WorkOrder checks for that before
        // reading the address or status.
        if (!TextUtils.isEmpty(dataStr)) {
            this.data = JSONHelper.parse(dataStr, Data.class);
        }
    }

    @Override
    public String getTag() {
        return SUB_COMPONENT_IDENTIFYTASKLISTHEADER;
    }
}

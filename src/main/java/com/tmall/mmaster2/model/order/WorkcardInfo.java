/*
 * Maps the product-info subcomponent of a work order (title, SKU, quantity, image and detail
 * lines). It parses the whole "data" text into Data in one step and leaves data null when that
 * text is missing or empty.
 */
package com.tmall.mmaster2.model.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.mbase.utils.JSONHelper;

import java.util.List;

public class WorkcardInfo extends Subcomponent<WorkcardInfo.Data> {
    public static class Item implements IEntity {
        public String value;
    }

    public static class Desc implements IEntity {
        /**
         * Each detail line holds only a single value string, with no key.
         */
        public List<Item> items;
    }

    public static class Data implements IEntity {
        public String  title;        // 商品名称
        public boolean brand;
        public String  orderSource;  // 来源信息
        public String  sku;          // SKU
        public String  state;
        public String  quantity;     // 数量
        public String  img;          // 图片链接
        public String  imgDesc;
        public Desc    descs;        // 商品详情
    }

    public WorkcardInfo(JSONObject jsonObject) {
        super(jsonObject);
        String dataStr = jsonObject.getString("data");
        if (!TextUtils.isEmpty(dataStr)) {
            this.data = JSONHelper.parse(dataStr, Data.class);
        }
    }

    @Override
    public String getTag() {
        return SUB_COMPONENT_WORKCARDINFO;
    }
}

/*
 * Turns the actions subcomponent of a work order into a list of typed action entries, each keeping
 * its raw JSON text. WorkOrder.getActionItem later searches these entries by type.
 */
package com.tmall.mmaster2.model.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.mbase.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

public class Actions extends Subcomponent<Actions.Data> {
    public static class Item implements IEntity {
        public boolean display;
        public String  type;
        public String  disabled;
        public String  title;
        public String  url;
        public String  needQuerySchedule;
        public String  needVoucher;
        /**
         * Set after parsing to the exact JSON text the item came from, so the whole original
         * object stays available beyond the mapped fields.
         */
        public String  originStr;
    }

    public static class Data implements IEntity {
        public List<Item> items;
    }

    public Actions(JSONObject jsonObject) {
        super(jsonObject);
        String dataStr = jsonObject.getString("data");
        if (!TextUtils.isEmpty(dataStr)) {
            JSONObject jsonObject1 = JSONHelper.parseJSONObject(dataStr);
            if (jsonObject1 != null) {
                this.data = new Data();
                // Once the data object parses, items is non-null even when the array is missing or
                // empty, so callers only need the data null check.
                this.data.items = new ArrayList<>();
                JSONArray itemArr = jsonObject1.getJSONArray("items");
                if (itemArr != null && itemArr.size() > 0) {
                    for (int i = 0; i < itemArr.size(); i++) {
                        // Each element is serialized back to text and parsed into Item. Elements
                        // that yield null are skipped rather than stored.
                        String str = JSONHelper.toString(itemArr.getJSONObject(i));
                        Item item = JSONHelper.parse(str, Item.class);
                        if (item != null) {
                            item.originStr = str;
                            this.data.items.add(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getTag() {
        return SUB_COMPONENT_ACTIONS;
    }
}

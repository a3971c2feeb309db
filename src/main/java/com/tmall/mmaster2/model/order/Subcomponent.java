/*
 * Base type and factory for work order subcomponents. parseFromJson picks the subclass from the
 * "tag" field, the base constructor stores tag, display flag and the raw JSON, and each subclass
 * then parses its own data. Equality compares that raw JSON, which WorkOrder uses to tell whether
 * a card's content changed.
 */
package com.tmall.mmaster2.model.order;

import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.entity.IEntity;
import com.tmall.mmaster2.mbase.log.Log;

public abstract class Subcomponent<T> implements IEntity {
    private static final String TAG = "Subcomponent";

    public static final String SUB_COMPONENT_IDENTIFYTASKLISTHEADER = "IdentifyTaskListHeader";
    public static final String SUB_COMPONENT_WORKCARDINFO           = "WorkcardInfo";
    public static final String SUB_COMPONENT_ACTIONS                = "Actions";

    public String tag;
    public boolean display;
    public T data;
    private JSONObject json;

    /**
     * Returns null for any tag other than the three constants, after logging it. WorkOrder drops
     * such nulls.
     */
    public static Subcomponent parseFromJson(JSONObject jsonObject) {
        String tag = jsonObject.getString("tag");
        switch (tag) {
            case SUB_COMPONENT_IDENTIFYTASKLISTHEADER:
                return new IdentifyTaskListHeader(jsonObject);
            case SUB_COMPONENT_WORKCARDINFO:
                return new WorkcardInfo(jsonObject);
            case SUB_COMPONENT_ACTIONS:
                return new Actions(jsonObject);
            default:
                Log.w(TAG, "unknow compnent tag:" + tag + ",json:" + jsonObject.toJSONString());
                return null;
        }
    }

    public Subcomponent(JSONObject jsonObect) {
        tag = jsonObect.getString("tag");
        display = jsonObect.getBoolean("display");
        // Keeping the raw object lets equals and hashCode compare whole payloads, including fields
        // the subclasses never map.
        this.json = jsonObect;
    }

    /**
     * For instances built by parseFromJson this matches the tag field, since the switch chose the
     * class by that same value.
     */
    public abstract String getTag();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Subcomponent c = (Subcomponent) o;
        if (json == null && c.json == null) {
            return true;
        }
        if (json != null && c.json != null) {
            return json.equals(c.json);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (json != null) {
            return json.hashCode();
        }
        return super.hashCode();
    }
}

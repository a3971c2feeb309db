/*
 * Builds one work order from its JSON card: the top-level flags, the ids from "data", and a list
 * of subcomponents made by Subcomponent.parseFromJson, from which the buyer address and status are
 * taken. Identity, used by equals and hashCode, is the identifyTaskId alone. areContentTheSame
 * compares the subcomponents pairwise to tell whether a card with the same id has changed.
 */
package com.tmall.mmaster2.model.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.entity.IEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WorkOrder implements IEntity {
    public int               pageIndex  = -1;
    public String            tag;
    public boolean           display;
    public String            bizCode;
    public String            identifyTaskId;
    public String            outerId;
    public List<Subcomponent> subComponents = new ArrayList<>();

    public final String          buyerAddress;
    public final WorkOrderStatus status;

    public WorkOrderStatus getStatus() {
        return status;
    }

    public WorkOrder(JSONObject jsonObject) {
        display = jsonObject.getBoolean("display");
        tag = jsonObject.getString("tag");

        JSONObject data = jsonObject.getJSONObject("data");
        bizCode = data.getString("bizCode");
        identifyTaskId = data.getString("identifyTaskId");

        JSONArray subArr = jsonObject.getJSONArray("subcomponents");
        // Locals collect the values so the final fields are assigned exactly once, after the loop.
        WorkOrderStatus orderStatus = null;
        String address = null;
        if (subArr != null) {
            for (int i = 0; i < subArr.size(); i++) {
                Subcomponent component = Subcomponent.parseFromJson(subArr.getJSONObject(i));
                if (component != null) {
                    // Every header with data overwrites the address, and one with a non-null
                    // status code overwrites the status, so with two headers the later one wins.
                    // An unknown code such as "foo" yields null from valueOfCode and replaces an
                    // earlier status.
                    if (component instanceof IdentifyTaskListHeader) {
                        IdentifyTaskListHeader t = (IdentifyTaskListHeader) component;
                        if (t.data != null) {
                            address = t.data.buyerAddress;
                            if (t.data.status != null &&
                                    t.data.status.statusCode != null) {
                                orderStatus = WorkOrderStatus.valueOfCode(t.data.status.statusCode);
                            }
                        }
                    }
                    subComponents.add(component);
                }
            }
        }
        status = orderStatus;
        buyerAddress = address;
    }

    /**
     * Returns the first item whose type equals the argument, searching Actions subcomponents in
     * list order. A null or empty argument never matches, because items with an empty type are
     * skipped.
     */
    public Actions.Item getActionItem(String type) {
        for (Subcomponent subcomponent:subComponents) {
            if (subcomponent instanceof Actions) {
                Actions actions = (Actions) subcomponent;
                if (actions.data != null && actions.data.items != null) {
                    for (Actions.Item  item:actions.data.items) {
                        if (!TextUtils.isEmpty(item.type) &&
                                TextUtils.equals(item.type, type)) {
                            return item;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Order matters: the same subcomponents in a different order count as changed. Each pair is
     * compared through Subcomponent.equals, that is, by raw JSON.
     */
    public boolean areContentTheSame(WorkOrder newItem) {
        if (subComponents == null || newItem.subComponents == null) {
            return false;
        }
        if (subComponents.size() != newItem.subComponents.size()) {
            return false;
        }

        for (int i = 0, size = subComponents.size(); i < size; i++) {
            if (!subComponents.get(i).equals(newItem.subComponents.get(i))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorkOrder wo = (WorkOrder) o;
        return TextUtils.equals(wo.identifyTaskId, identifyTaskId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(identifyTaskId);
    }
}

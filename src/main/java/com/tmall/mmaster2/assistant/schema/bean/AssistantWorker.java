/*
 * A worker returned by the paged worker query, holding contact and activity fields. It also
 * carries the UI-only checked flag and the page it was parsed from. equals and areContentTheSame
 * drive the diff callback in the worker list.
 */
package com.tmall.mmaster2.assistant.schema.bean;

import android.text.TextUtils;

import com.tmall.mmaster2.mbase.entity.IEntity;

import java.util.Objects;

public class AssistantWorker implements IEntity {
    public String workerId;
    public String realName;
    public String tpId;
    public String phone;
    public String activeStatusName;
    public int activeStatus;
    public Integer workerDispatchType;
    public boolean checked;
    public int pageIndex = -1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AssistantWorker other = (AssistantWorker) o;

        // Two workers are the same item whenever their ids match, whatever their other fields
        // hold.
        if (TextUtils.equals(other.workerId, workerId)) return true;

        return false;
    }

    @Override
    public int hashCode() {
        return workerId != null ? workerId.hashCode() : 0;
    }

    /* 与 Item 展示有关的字段 */
    public boolean areContentTheSame(AssistantWorker newItem) {

        // Only id, checked and dispatch type count for redrawing, so a change in name, phone or
        // active status alone is not seen as changed content.
        if (!TextUtils.equals(workerId, newItem.workerId)) {
            return false;
        }
        if (checked != newItem.checked) {
            return false;
        }
        // Objects.equals lets a null dispatch type match only another null.
        if (!Objects.equals(workerDispatchType, newItem.workerDispatchType)) {
            return false;
        }
        return true;
    }
}

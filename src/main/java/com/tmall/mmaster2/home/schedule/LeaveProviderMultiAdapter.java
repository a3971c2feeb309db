/*
 * Picks one of two registered providers per item from its type string, sending leave records and
 * orders to separate layouts.
 */
package com.tmall.mmaster2.home.schedule;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.tmall.mmaster2.home.bean.ScheduleLeaveInfo;

import java.util.List;

/**
 * Leave Provider
 */
public class LeaveProviderMultiAdapter extends BaseProviderMultiAdapter<ScheduleLeaveInfo> {
    public LeaveProviderMultiAdapter () {
        super();
        addItemProvider(new LeaveRecordItemProvider());
        addItemProvider(new LeaveOrderItemProvider());
    }

    @Override
    protected int getItemType(List<? extends ScheduleLeaveInfo> data, int position) {
        // "leave" maps to LeaveRecordItemProvider's view type; any other value, null included,
        // maps to LeaveOrderItemProvider's.
        if ("leave".equals(data.get(position).type)) {
            return 65281;
        } else {
            return 65282;
        }
    }
}

/*
 * Binds a non-leave schedule entry by handing its task detail to a HomeMyScheduleOrder view inside
 * the item_schedule_order layout. LeaveProviderMultiAdapter routes every item whose type is not
 * "leave" here by matching the view type below.
 */
package com.tmall.mmaster2.home.schedule;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.ScheduleLeaveInfo;

public class LeaveOrderItemProvider extends BaseItemProvider<ScheduleLeaveInfo> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType() {
        // Must equal the value LeaveProviderMultiAdapter.getItemType returns for non-leave items,
        // or those rows find no provider.
        return 65282;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_schedule_order;
    }

    @Override
    public void convert(BaseViewHolder helper, ScheduleLeaveInfo data) {
        HomeMyScheduleOrder availableOrder = helper.getView(R.id.home_my_schedule_order);
        // With a null detail the order view is not refreshed, so it keeps whatever it last showed.
        if (data.identifyTaskDetail != null) {
            availableOrder.refreshOrder(data.identifyTaskDetail);
        }
    }
    @Override
    public void onClick(BaseViewHolder helper, View view, ScheduleLeaveInfo data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, View view, ScheduleLeaveInfo data, int position) {
        // Returning true reports the long press as handled.
        return true;
    }
}

/*
 * Base adapter for work order lists that installs the shared diff callback, so list updates are
 * diffed by item identity and content.
 */
package com.tmall.mmaster2.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.model.data.WorkOrderListData;
import com.tmall.mmaster2.model.order.WorkOrder;

public abstract class BaseOrderListAdapter extends BaseQuickAdapter<WorkOrder, MViewHolder> {

	private static final String TAG = "BaseOrderListAdapter";

	public BaseOrderListAdapter(int layoutResId) {
		super(layoutResId);
		// This runs in the constructor, so a subclass override of onCreateDiffCallback runs before
		// the subclass's own fields are set.
		setDiffCallback(onCreateDiffCallback());
	}

	public WorkOrderListData.BaseWorkOrderDiffCallback onCreateDiffCallback() {
		return new WorkOrderListData.BaseWorkOrderDiffCallback();
	}

	@Override
	public int getDefItemCount() {
		return super.getDefItemCount();
	}
}

/*
 * Abstract base for work-order list adapters that installs a diff callback at construction, so
 * list updates compare SchemaWorkOrder items through it.
 */
package com.tmall.mmaster2.schema.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrderListData;

public abstract class BaseSchemaOrderListAdapter extends BaseQuickAdapter<SchemaWorkOrder, MViewHolder> {

    private static final String TAG = "BaseOrderListAdapter";

    public BaseSchemaOrderListAdapter(int layoutResId) {
        super(layoutResId);
        // onCreateDiffCallback is overridable and runs inside this constructor, before any
        // subclass fields are initialised, so overrides must not use them.
        setDiffCallback(onCreateDiffCallback());
    }

    public SchemaWorkOrderListData.BaseWorkOrderDiffCallback onCreateDiffCallback() {
        return new SchemaWorkOrderListData.BaseWorkOrderDiffCallback();
    }

    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }

}

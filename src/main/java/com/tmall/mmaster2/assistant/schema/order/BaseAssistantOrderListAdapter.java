/*
 * Base list adapter for assistant work orders, built on BaseQuickAdapter. It installs a diff
 * callback during construction so that list updates are diffed rather than fully rebound.
 * Subclasses may override onCreateDiffCallback, but that override runs inside this constructor,
 * before subclass fields are assigned, so it must not depend on them.
 */
package com.tmall.mmaster2.assistant.schema.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrder;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrderListData;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public abstract class BaseAssistantOrderListAdapter extends BaseQuickAdapter<AssistantWorkOrder, MViewHolder> {

    /**
     * 页面默认必须传一个layout，这里个layout游标没有使用，此处仅作为标记
     */
    public BaseAssistantOrderListAdapter(int layoutResId) {
        // The layout id only serves as a marker for the base constructor; subclasses build their
        // item views in code.
        super(layoutResId);
        //这里为了界面刷新优化，引入Diff机制
        setDiffCallback(onCreateDiffCallback());
    }

    private static final String TAG = "BaseOrderListAdapter";

    /**
     * 这里为了界面刷新优化，引入Diff机制
     */
    public AssistantWorkOrderListData.BaseWorkOrderDiffCallback onCreateDiffCallback() {
        return new AssistantWorkOrderListData.BaseWorkOrderDiffCallback();
    }


    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }

}

/*
 * Common base for worker-list adapters over AssistantWorker items. It installs the worker diff
 * callback at construction so that list updates are diffed, while each subclass supplies its own
 * row layout.
 */
package com.tmall.mmaster2.assistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorker;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkerListData;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public abstract class BaseAssistantWorkerListAdapter extends BaseQuickAdapter<AssistantWorker, MViewHolder>{
    private static final String TAG = "BaseAssistantWorkerListAdapter";
    public BaseAssistantWorkerListAdapter(int layoutResId) {
        super(layoutResId);
        // onCreateDiffCallback is dispatched virtually from the constructor, so a subclass
        // override runs here before the subclass constructor body.
        setDiffCallback(onCreateDiffCallback());
    }

    public AssistantWorkerListData.BaseWorkerDiffCallback onCreateDiffCallback() {
        return new AssistantWorkerListData.BaseWorkerDiffCallback();
    }


    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }

}

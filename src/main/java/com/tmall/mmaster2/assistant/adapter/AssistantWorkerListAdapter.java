/*
 * Shows the selectable worker list used for assignment, with paging through LoadMoreModule. Each
 * row binds a checkbox to the worker's checked flag, shows name and phone, and derives a role
 * label from workerDispatchType. Diffing uses the same worker callback as the base class.
 */
package com.tmall.mmaster2.assistant.adapter;

import android.graphics.Color;
import android.widget.CheckBox;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorker;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkerListData;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public class AssistantWorkerListAdapter extends BaseAssistantWorkerListAdapter implements LoadMoreModule {

    private static final String TAG = "AssistantWorkerListAdapter";

    public AssistantWorkerListAdapter() {
        super(R.layout.item_select_worker);
        setDiffCallback(onCreateDiffCallback());
    }

    @Override
    public void convert(MViewHolder holder, AssistantWorker item) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_worker);
        // The checkbox is always reset from the item, so a rebound row never keeps another
        // worker's tick.
        checkBox.setChecked(item.checked);
        holder.setText(R.id.tv_name, "" + item.realName);
        holder.setText(R.id.tv_phone, "" + item.phone);

        // A workerDispatchType of 1 shows the orange primary tag and hides ll_set_main. Any other
        // non-null value, for example 2, shows the grey companion tag and shows ll_set_main. Null
        // hides both views.
        if (item.workerDispatchType != null){
            //主要
            if (item.workerDispatchType == 1){
                holder.setVisible(R.id.tv_role, true);
                holder.setText(R.id.tv_role, "（主要)");
                holder.setTextColor(R.id.tv_role, Color.parseColor("#FF6A00"));
                holder.setVisible(R.id.ll_set_main, false);
            } else {
                //同行
                holder.setVisible(R.id.tv_role, true);
                holder.setText(R.id.tv_role, "(同行)");
                holder.setTextColor(R.id.tv_role, Color.parseColor("#999999"));
                holder.setVisible(R.id.ll_set_main, true);
            }
        } else {
            //null代表是《其他分单》
            holder.setVisible(R.id.tv_role, false);
            holder.setVisible(R.id.ll_set_main, false);
        }
    }

    @Override
    public AssistantWorkerListData.BaseWorkerDiffCallback onCreateDiffCallback() {
        return new AssistantWorkerListData.BaseWorkerDiffCallback();
    }

}

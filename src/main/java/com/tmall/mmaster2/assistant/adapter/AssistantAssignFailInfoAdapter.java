/*
 * Binds each order that failed batch assignment to one row of the failure list, showing its order
 * ID and message.
 */
package com.tmall.mmaster2.assistant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.bean.AssignFailOrderBean;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public class AssistantAssignFailInfoAdapter extends BaseQuickAdapter<AssignFailOrderBean, MViewHolder> {

    private static final String TAG = "AssistantAssignFailInfoAdapter";

    public AssistantAssignFailInfoAdapter() {
        super(R.layout.item_batch_assign_fail_info);
    }

    @Override
    public void convert(MViewHolder holder, AssignFailOrderBean item) {
        // The separator is the full-width colon '：', so a row reads 'orderId：content'; string
        // concatenation turns a null field into the text 'null'.
        holder.setText(R.id.tv_content, item.orderId + "：" + item.content);
    }

}

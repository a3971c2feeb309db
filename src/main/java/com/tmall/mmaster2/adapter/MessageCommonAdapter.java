/*
 * Binds MessageCommonBean items into item_message rows for a list that supports load-more paging.
 * It installs the diff callback from MessageListData so list changes are worked out by comparing
 * items. The item's type and status strings decide whether the marker image shows and which
 * background it gets. The creation time is formatted by MyTimeZoneUtil, and empty content is
 * replaced by a placeholder text.
 */
package com.tmall.mmaster2.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.model.data.MessageListData;
import com.tmall.mmaster2.model.message.MessageCommonBean;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;

public class MessageCommonAdapter extends BaseQuickAdapter<MessageCommonBean, MViewHolder> implements LoadMoreModule {
    private static final String TAG = "MessageCommonAdapter";


    public MessageCommonAdapter() {
        super(R.layout.item_message);
        // The callback comes from onCreateDiffCallback, so a subclass that overrides it changes
        // how items are compared, starting with the first data set.
        setDiffCallback(onCreateDiffCallback());
    }

    @Override
    public void convert(MViewHolder holder, MessageCommonBean item) {
        // Type "1" hides the marker; any other type shows it, with point_grey when status is "1"
        // and point_red otherwise. The literal is on the left, so a null type or status simply
        // counts as not "1".
        if ("1".equalsIgnoreCase(item.type)) {
            holder.setVisible(R.id.iv_pic, false);
        } else {
            holder.setVisible(R.id.iv_pic, true);
            holder.setBackgroundResource(R.id.iv_pic, "1".equalsIgnoreCase(item.status) ? R.drawable.point_grey : R.drawable.point_red);
        }
        holder.setText(R.id.tv_time, MyTimeZoneUtil.strToMessageDate(item.gmtCreate));
        // Null or empty content shows the fixed placeholder string instead of a blank row.
        holder.setText(R.id.tv_content, TextUtils.isEmpty(item.content) ? "暂无消息" : "" + item.content);
    }


    public MessageListData.BaseMessageDiffCallback onCreateDiffCallback() {
        return new MessageListData.BaseMessageDiffCallback();
    }

    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }
}

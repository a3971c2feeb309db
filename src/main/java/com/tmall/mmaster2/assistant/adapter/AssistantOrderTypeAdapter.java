/*
 * Adapter for the order-type distribution list. Each item is a selectable entry showing a type
 * name and, once counts are loaded, its count. A checked item is drawn orange or blue depending on
 * workerType, and an unchecked one grey. A DiffUtil item callback installed in the constructor
 * diffs new lists against the old one: identity uses equals and content uses the item's
 * areContentTheSame.
 */
package com.tmall.mmaster2.assistant.adapter;

import android.graphics.Color;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.HomeInServiceOrderTypeInfo;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

/**
 * 工单类型分布 adapter
 */
public class AssistantOrderTypeAdapter extends BaseQuickAdapter<HomeInServiceOrderTypeInfo, MViewHolder> {

    private static final String TAG = "AssistantOrderTypeAdapter";


    public AssistantOrderTypeAdapter() {
        super(R.layout.item_assistant_order_type);
        // onCreateDiffCallback can be overridden to supply another callback. Because it is called
        // from the constructor, an override runs before the subclass's own fields are set.
        setDiffCallback(onCreateDiffCallback());
    }

    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }

    @Override
    public void convert(MViewHolder holder, HomeInServiceOrderTypeInfo item) {
        // Prefixing an empty string turns a null content into the text 'null' instead of passing
        // null to setText.
        holder.setText(R.id.tv_order_type, "" + item.content);
        // A checked row takes the orange style when workerType is "1" and the blue style for any
        // other value, including null; an unchecked row is grey.
        if (item.checked){
            if ("1".equals(item.workerType)) {
                holder.setBackgroundResource(R.id.ll_main, R.drawable.bac_order_type_checked_y);
                holder.setTextColor(R.id.tv_order_type, Color.parseColor("#FF6A00"));
                holder.setTextColor(R.id.tv_order_num, Color.parseColor("#FF6A00"));
            } else {
                holder.setBackgroundResource(R.id.ll_main, R.drawable.bac_order_type_checked);
                holder.setTextColor(R.id.tv_order_type, Color.parseColor("#20A1F2"));
                holder.setTextColor(R.id.tv_order_num, Color.parseColor("#20A1F2"));
            }
        }else {
            holder.setBackgroundResource(R.id.ll_main, R.drawable.bac_order_type_default);
            holder.setTextColor(R.id.tv_order_type, Color.parseColor("#666666"));
            holder.setTextColor(R.id.tv_order_num, Color.parseColor("#666666"));
        }
        // The count is shown only after isRequested is set. Otherwise the view is gone, not just
        // invisible, so it takes no layout space.
        if(item.isRequested){
            holder.setVisible(R.id.tv_order_num, true);
            holder.setText(R.id.tv_order_num, "" + item.count);
        } else {
            holder.setGone(R.id.tv_order_num, true);
        }
    }

    public BaseOrderTypeDiffCallback onCreateDiffCallback() {
        return new BaseOrderTypeDiffCallback();
    }


    /**
     * 默认的OrderType DiffCallback
     */
    public static class BaseOrderTypeDiffCallback extends DiffUtil.ItemCallback<HomeInServiceOrderTypeInfo> {

        /**
         * equals
         * <p>
         * If you want to change the logic of the datas equals, rewrite this method
         * @param oldItem The item in the old list.
         * @param newItem The item in the new list.
         * @return
         */
        @Override
        public boolean areItemsTheSame(HomeInServiceOrderTypeInfo oldItem, HomeInServiceOrderTypeInfo newItem) {
            // Identity is delegated entirely to HomeInServiceOrderTypeInfo.equals, so which rows
            // DiffUtil treats as the same entry depends on that method.
            return oldItem.equals(newItem);
        }

        /**
         * Contentequals
         * <p>
         * If you want to change the logic of the contents equals, rewrite this method
         * @param oldItem The item in the old list.
         * @param newItem The item in the new list.
         * @return
         */
        @Override
        public boolean areContentsTheSame(HomeInServiceOrderTypeInfo oldItem, HomeInServiceOrderTypeInfo newItem) {
            // DiffUtil calls this only for pairs already judged the same item. Returning false
            // makes the adapter rebind that row.
            return oldItem.areContentTheSame(newItem);
        }
    }
}

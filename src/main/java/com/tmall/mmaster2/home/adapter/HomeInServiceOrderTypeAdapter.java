/*
 * Renders the order-type chips in the home page's in-service section: each chip shows its label,
 * takes a checked or default look, and shows a count once the type's data has been requested. The
 * checked look depends on the item's workerType, "1" selecting one accent palette and any other
 * value another. A DiffUtil callback is installed at construction.
 */
package com.tmall.mmaster2.home.adapter;

import android.graphics.Color;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.HomeInServiceOrderTypeInfo;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

/**
 * 首页正在服务里订单类型
 */
public class HomeInServiceOrderTypeAdapter extends BaseQuickAdapter<HomeInServiceOrderTypeInfo, MViewHolder> {
    private static final String TAG = "HomeScheduleTimeAdapter";

    public HomeInServiceOrderTypeAdapter() {
        super(R.layout.item_home_order_type);
        setDiffCallback(onCreateDiffCallback());
    }

    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }

    @Override
    public void convert(MViewHolder helper, HomeInServiceOrderTypeInfo item) {
        helper.setText(R.id.tv_order_type, "" + item.content);

        // Each branch sets the background and both text colours, because holders are reused and
        // must not keep a previous item's look.
        if (item.checked) {
            if ("1".equals(item.workerType)) {
                helper.setBackgroundResource(R.id.ll_main, R.drawable.bac_order_type_checked_y);
                helper.setTextColor(R.id.tv_order_type, Color.parseColor("#FF6A00"));
                helper.setTextColor(R.id.tv_order_num, Color.parseColor("#FF6A00"));
            } else {
                helper.setBackgroundResource(R.id.ll_main, R.drawable.bac_order_type_checked);
                helper.setTextColor(R.id.tv_order_type, Color.parseColor("#20A1F2"));
                helper.setTextColor(R.id.tv_order_num, Color.parseColor("#20A1F2"));
            }
        } else {
            helper.setBackgroundResource(R.id.ll_main, R.drawable.bac_order_type_default);
            helper.setTextColor(R.id.tv_order_type, Color.parseColor("#666666"));
            helper.setTextColor(R.id.tv_order_num, Color.parseColor("#666666"));
        }

        // Before the count is requested the number view is set gone so it takes no space;
        // afterwards it shows the count, e.g. count 5 shows "5".
        if (item.isRequested) {
            helper.setVisible(R.id.tv_order_num, true);
            helper.setText(R.id.tv_order_num, "" + item.count);
        } else {
            helper.setGone(R.id.tv_order_num, true);
        }

    }

    public BaseOrderTypeDiffCallback onCreateDiffCallback() {
        return new BaseOrderTypeDiffCallback();
    }

    public static class BaseOrderTypeDiffCallback extends DiffUtil.ItemCallback<HomeInServiceOrderTypeInfo> {

        @Override
        public boolean areItemsTheSame(HomeInServiceOrderTypeInfo oldItem, HomeInServiceOrderTypeInfo newItem) {
            // Same identity rule as the badge list: equals first, then the bean's
            // areContentTheSame.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(HomeInServiceOrderTypeInfo oldItem, HomeInServiceOrderTypeInfo newItem) {
            return oldItem.areContentTheSame(newItem);
        }
    }

}

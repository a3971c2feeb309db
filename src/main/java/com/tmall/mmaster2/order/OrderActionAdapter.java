/*
 * Binds order actions to item_order_operate_info cells, showing each action's title and separating
 * cells with a vertical line. Under a FlexboxLayoutManager each cell gets flex grow 1, so the
 * cells share the row width.
 */
package com.tmall.mmaster2.order;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.model.order.Actions;

public class OrderActionAdapter extends BaseQuickAdapter<Actions.Item, MViewHolder> {

    private static final String TAG = "OrderActionAdapter";

    public OrderActionAdapter() {
        super(R.layout.item_order_operate_info);
    }

    @Override
    protected void convert(@NonNull MViewHolder holder, Actions.Item item) {
        // Compared with the data size to find the last cell; for example, with three actions only
        // position 2 hides its line. The visible branch is needed because recycled views may
        // arrive with the line hidden.
        final int position = holder.getAbsoluteAdapterPosition();
        final ViewGroup.LayoutParams lp = holder.getView(R.id.ll_main).getLayoutParams();
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flp = (FlexboxLayoutManager.LayoutParams) lp;
            flp.setFlexGrow(1.0f);
        }
        if (position == getData().size() - 1){//最后一项不展示竖线
            holder.setVisible(R.id.line,false);
        }else {
            holder.setVisible(R.id.line,true);
        }
        holder.setText(R.id.tv_name,item.title+"");
    }


}

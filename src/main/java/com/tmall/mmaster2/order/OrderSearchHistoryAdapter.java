/*
 * Binds each history keyword string to one item_search_record row, for the order search screen's
 * chip list.
 */
package com.tmall.mmaster2.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

import java.util.List;

public class OrderSearchHistoryAdapter extends BaseQuickAdapter<String, MViewHolder> {

    private static final String TAG = "GoodsSearchHistoryAdapter";

    public OrderSearchHistoryAdapter(List<String> data) {
        super(R.layout.item_search_record, data);
    }

    @Override
    protected void convert(MViewHolder holder, String item) {
        // Concatenating with an empty string turns a null item into the text "null" rather than
        // passing null to setText.
        holder.setText(R.id.tv_name, "" + item);
    }

}

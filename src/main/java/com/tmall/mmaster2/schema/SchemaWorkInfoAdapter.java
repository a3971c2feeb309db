/*
 * Binds each SchemaWorkCardInfo to an item_scheme_order_goods_info row: image and title always,
 * with imgDesc and descs filling the description and state views.
 */
package com.tmall.mmaster2.schema;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public class SchemaWorkInfoAdapter extends BaseQuickAdapter<SchemaWorkCardInfo, MViewHolder> {

    private static final String TAG = "WorkInfoAdapter";

    public SchemaWorkInfoAdapter() {
        super(R.layout.item_scheme_order_goods_info);
    }

    @Override
    protected void convert(MViewHolder holder, SchemaWorkCardInfo item) {
        if (item == null) return;

        holder.setImageUrl(R.id.iv_pic, item.img);
        holder.setText(R.id.tv_goods_name, item.title);

        if (!TextUtils.isEmpty(item.imgDesc)) {
            holder.setText(R.id.tv_desc, "" + item.imgDesc);
            holder.setGone(R.id.tv_desc, false);
        } else {
            // Both branches leave tv_desc shown; writing an empty string stops a recycled row from
            // keeping the previous card's text.
            holder.setGone(R.id.tv_desc, false);
            holder.setText(R.id.tv_desc, "");
        }

        // tv_state is shown only when descs is non-empty.
        if (!TextUtils.isEmpty(item.descs)) {
            holder.setVisible(R.id.tv_state, true);
            holder.setText(R.id.tv_state, "" + item.descs);
        } else {
            holder.setVisible(R.id.tv_state, false);
        }
    }

}

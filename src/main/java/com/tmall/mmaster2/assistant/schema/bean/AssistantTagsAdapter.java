/*
 * Binds each order tag to a row of the item_work_order_goods_tag layout. Each row is styled as
 * grey medium-weight text inside a white rounded shape with a translucent grey outline.
 */
package com.tmall.mmaster2.assistant.schema.bean;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.utils.DrawableUtils;

public class AssistantTagsAdapter extends BaseQuickAdapter<AssistantOrderTagBean, MViewHolder> {

    private static final String TAG = "AssistantTagsAdapter";


    public AssistantTagsAdapter() {
        super(R.layout.item_work_order_goods_tag);
    }

    @Override
    public void convert(MViewHolder holder, AssistantOrderTagBean assistantOrderTagBean) {
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        tv_name.setTextColor(Color.parseColor("#999999"));
        // The background is rebuilt on every bind, so a recycled row always gets the same white
        // fill and outline.
        tv_name.setBackground(DrawableUtils.setSleekRectShape(getContext(), Color.parseColor("#ffffff"), 3, 1, Color.parseColor("#66999999")));
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // passing null to setText.
        tv_name.setText("" + assistantOrderTagBean.name);
    }
}

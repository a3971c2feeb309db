/*
 * Binds each work-order tag to an outlined label. The text and border colors are chosen from the
 * tag description and explanation. convert sets a medium font and then, only when a description is
 * present, a text color and a white rounded background whose border uses the same hue made
 * translucent.
 */
package com.tmall.mmaster2.schema.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.schema.bean.WorkOrderTagBean;
import com.tmall.mmaster2.utils.DrawableUtils;

public class WorkOrderGoodsTagAdapter extends BaseQuickAdapter<WorkOrderTagBean, MViewHolder> {
    private static final String TAG = "WorkOrderGoodsTagAdapter";

    public WorkOrderGoodsTagAdapter() {
        super(R.layout.item_work_order_goods_tag);
    }

    @Override
    public void convert(MViewHolder holder, WorkOrderTagBean item) {
        TextView textView = holder.getView(R.id.tv_name);
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // With an empty description no color or background is set, so the view keeps whatever its
        // holder last had.
        if (!TextUtils.isEmpty(item.tagDesc)) {
            // The sign-off check comes first. Since 已签收 contains 签收, "已签收" gets orange #FF9C1E
            // text, while another text such as "未签收" gets grey #999999.
            if (item.tagDesc.contains("签收")) {
                if (item.tagDesc.contains("已签收")) {
                    textView.setTextColor(Color.parseColor("#FF9C1E"));
                } else {
                    textView.setTextColor(Color.parseColor("#999999"));
                }
                // Border colors prefix the text hue with alpha 0x66 in #AARRGGBB form, which is
                // 102/255, about 40% opacity.
                textView.setBackground(DrawableUtils.setSleekRectShape(getContext(), Color.parseColor("#ffffff"), 3, 1, Color.parseColor(item.tagDesc.contains("已签收") ? "#66FF9C1E" : "#66999999")));
            } else if (TextUtils.isEmpty(item.tagExplain)) {
                textView.setTextColor(Color.parseColor("#4A77F7"));
                textView.setBackground(DrawableUtils.setSleekRectShape(getContext(), Color.parseColor("#ffffff"), 3, 1, Color.parseColor("#664A77F7")));
            } else {
                textView.setTextColor(Color.parseColor("#ff0036"));
                textView.setBackground(DrawableUtils.setSleekRectShape(getContext(), Color.parseColor("#ffffff"), 3, 1, Color.parseColor("#66ff0036")));
            }

        }
        // The concatenation with an empty string means a null description is shown as the text
        // "null".
        textView.setText("" + item.tagDesc);
    }
}

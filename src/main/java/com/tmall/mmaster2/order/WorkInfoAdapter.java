/*
 * Binds each WorkcardInfo entry to a goods row, filling picture, title, an optional SKU and state,
 * newline-joined description lines and a quantity label.
 */
package com.tmall.mmaster2.order;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;
import com.tmall.mmaster2.model.order.WorkcardInfo;

/**
 * 商品信息；可能有多个
 */
public class WorkInfoAdapter extends BaseQuickAdapter<WorkcardInfo, MViewHolder> {
    private static final String TAG = "WorkInfoAdapter";
    public WorkInfoAdapter() {
        super(R.layout.item_order_goods_info);
    }

    @Override
    protected void convert(MViewHolder helper, WorkcardInfo item) {
        final WorkcardInfo.Data data = item.data;
        // With no data the row is left untouched, so a recycled holder keeps whatever it showed
        // before.
        if (data == null) return;
        helper.setImageUrl(R.id.iv_pic,data.img);

        helper.setText(R.id.tv_goods_name,data.title);
        // An empty SKU removes the view through setGone, while the state line below is toggled
        // with setVisible.
        if (!TextUtils.isEmpty(data.sku)){
            helper.setText(R.id.tv_sku,""+data.sku);
            helper.setGone(R.id.tv_sku,false);
        }else{
            helper.setGone(R.id.tv_sku,true);
        }

        if (!TextUtils.isEmpty(data.state)){
            helper.setVisible(R.id.tv_state,true);
            helper.setText(R.id.tv_state,""+data.state);
        }else{
            helper.setVisible(R.id.tv_state,false);
        }

        // When descs or its items are null, tv_desc is hidden. Otherwise the values are
        // joined with newlines, e.g. "a","b" gives "a\nb".
        if (data.descs != null && data.descs.items != null){
            //遍历，自己用换行拼
            StringBuilder stringBuilder = new StringBuilder();
            for (WorkcardInfo.Item descItem:data.descs.items){
                // The separator goes before every item after text exists, so empty values can
                // leave blank lines: "a", "", "b" gives "a\n\nb", while a leading empty value adds
                // no newline.
                if (stringBuilder.length() != 0){
                    stringBuilder.append("\n");
                }
                if (!TextUtils.isEmpty(descItem.value)){
                    stringBuilder.append(descItem.value);
                }
            }

            if (stringBuilder.length() != 0){
                helper.setText(R.id.tv_desc, stringBuilder.toString());
                helper.setGone(R.id.tv_desc,false);
            }else{
                helper.setGone(R.id.tv_desc,true);
            }
        }else{
            helper.setGone(R.id.tv_desc,true);
        }

        // The quantity gets a multiplication sign prefix, so 2 becomes "×2".
        helper.setText(R.id.tv_num,"×"+data.quantity);
    }



}

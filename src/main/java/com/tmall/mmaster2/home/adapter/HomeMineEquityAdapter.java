/*
 * Shows each equity of the worker's grade as a single image row in item_mine_equity, loaded from
 * the item's logoUrl.
 */
package com.tmall.mmaster2.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.MineGradeInfoTotalBean;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public class HomeMineEquityAdapter extends BaseQuickAdapter<MineGradeInfoTotalBean.Equity, MViewHolder> {
    private static final String TAG = "HomeMineEquityAdapter";

    public HomeMineEquityAdapter() {
        super(R.layout.item_mine_equity);
    }

    @Override
    public void convert(MViewHolder helper, MineGradeInfoTotalBean.Equity item) {
        helper.setImageUrl(R.id.iv_pic, item.logoUrl);
    }
}

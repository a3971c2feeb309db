/*
 * Binds each MsfWorkerOptionBean to one row of the item_mine_direct_option_info layout, showing
 * its title as the option name and its content as the state text on the right.
 */
package com.tmall.mmaster2.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.MsfWorkerOptionBean;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public class HomeMineDirectOptionAdapter extends BaseQuickAdapter<MsfWorkerOptionBean, MViewHolder> {
    private static final String TAG = "HomeMineOptionAdapter";

    public HomeMineDirectOptionAdapter() {
        super(R.layout.item_mine_direct_option_info);
    }

    @Override
    public void convert(MViewHolder helper, MsfWorkerOptionBean item) {
        helper.setText(R.id.tv_option_name, item.title);
        String rightDesc = item.content;
        // A null or empty content becomes an empty string, so a recycled row never keeps text from
        // an earlier item.
        helper.setText(R.id.tv_state, TextUtils.isEmpty(rightDesc) ? "" : rightDesc);
    }
}

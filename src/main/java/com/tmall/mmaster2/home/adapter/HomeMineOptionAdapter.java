/*
 * Binds the options of the mine page as an icon plus title, using a bundled leave icon for the
 * leave option and a remote icon for all others.
 */
package com.tmall.mmaster2.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.MsfWorkerOptionBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public class HomeMineOptionAdapter extends BaseQuickAdapter<MsfWorkerOptionBean, MViewHolder> {
    private static final String TAG = "HomeMineOptionAdapter";

    public HomeMineOptionAdapter() {
        super(R.layout.item_mine_option_info);
    }

    @Override
    public void convert(MViewHolder helper, MsfWorkerOptionBean item) {
        // The leave option is recognised by its title text "我要请假"; its icon follows the theme
        // config's workerType, with "1" selecting the _y mipmap and any other value or a missing
        // config the _m one.
        if ("我要请假".equalsIgnoreCase(item.title)){//我要请假
            MsfConfigInfoBean msfThemeConfigStyle =  MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
            if (msfThemeConfigStyle != null && "1".equalsIgnoreCase(msfThemeConfigStyle.workerType)) {
                helper.setImageResource(R.id.iv_pic,R.mipmap.ic_option_leave_y);
            } else {
                helper.setImageResource(R.id.iv_pic,R.mipmap.ic_option_leave_m);
            }
        } else {
            helper.setImageUrl(R.id.iv_pic,item.icon);
        }

        helper.setText(R.id.tv_option_name,item.title);
    }
}

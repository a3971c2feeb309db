/*
 * Renders the assistant's "mine" option list. Each row shows its option title, and the row titled
 * 版本信息 also shows the app version prefixed with "V" and hides its arrow.
 */
package com.tmall.mmaster2.assistant.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.MsfWorkerOptionBean;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public class AssistantMineOptionAdapter extends  BaseQuickAdapter<MsfWorkerOptionBean, MViewHolder> {

    private static final String TAG = "HomeMineOptionAdapter";

    public AssistantMineOptionAdapter() {
        super(R.layout.item_assistent_mine_option_info);
    }

    @Override
    public void convert(MViewHolder holder, MsfWorkerOptionBean item) {
        holder.setText(R.id.tv_option_name, item.title);
        // Matching is by exact title text, so only that one row gets the version label; the else
        // branch never sets tv_state and leaves it as it was.
        if (TextUtils.equals("版本信息", item.title)){
            holder.setText(R.id.tv_state, "V" + AppInfo.getVersionName());
            holder.setGone(R.id.iv_arrow, true);
        } else {
            holder.setGone(R.id.iv_arrow, false);

        }
    }
}

/*
 * Binds home-page badge entries, each an icon URL and a title, into item_home_badge rows, with a
 * DiffUtil item callback installed at construction so list updates can be diffed.
 */
package com.tmall.mmaster2.home.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.MsfBadgeBean;
import com.tmall.mmaster2.mmodule.recyclerview.MViewHolder;

public class HomeBadgeAdapter extends BaseQuickAdapter<MsfBadgeBean, MViewHolder> {
    private static final String TAG = "HomeBadgeAdapter";

    public HomeBadgeAdapter() {
        super(R.layout.item_home_badge);
        setDiffCallback(onCreateDiffCallback());
    }

    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }

    @Override
    public void convert(MViewHolder helper, MsfBadgeBean item) {
        helper.setImageUrl(R.id.iv_logo, item.icon);
        // Prefixing "" turns a null title into the text "null" rather than passing null.
        helper.setText(R.id.tv_content, "" + item.title);
    }

    public BaseOrderTypeDiffCallback onCreateDiffCallback() {
        return new BaseOrderTypeDiffCallback();
    }

    public static class BaseOrderTypeDiffCallback extends DiffUtil.ItemCallback<MsfBadgeBean> {

        @Override
        public boolean areItemsTheSame(MsfBadgeBean oldItem, MsfBadgeBean newItem) {
            // Items match by equals; when they do, areContentTheSame on the bean decides whether
            // the row needs rebinding.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(MsfBadgeBean oldItem, MsfBadgeBean newItem) {
            return oldItem.areContentTheSame(newItem);
        }
    }

}

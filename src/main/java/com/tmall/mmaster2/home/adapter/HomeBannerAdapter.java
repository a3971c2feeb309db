/*
 * Feeds banner items to the banner view as full-size image pages, each loaded from the item's img
 * field through PhenixUtils.
 */
package com.tmall.mmaster2.home.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.tmall.mmaster2.model.HomeBanner;
import com.tmall.mmaster2.utils.PhenixUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeBanner.BannerItem, BannerImageHolder> {

    public HomeBannerAdapter(List<HomeBanner.BannerItem> mDatas) {
        super(mDatas);
    }

    public void updateData(List<HomeBanner.BannerItem> data) {
        // Empties and refills the adapter's own list rather than replacing it, then redraws every
        // page.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    // 创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the page in both directions, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, HomeBanner.BannerItem data, int position, int size) {
        // Each bind loads the current item's image into the holder's view, replacing what a reused
        // page showed.
        PhenixUtils.displayNative(holder.imageView, data.img);
    }

}

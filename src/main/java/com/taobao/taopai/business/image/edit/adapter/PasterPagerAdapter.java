/*
 * Builds one ViewPager page per PasterGroup, each a four-column grid of that group's stickers
 * shown by a StickerAdapter. Every grid forwards taps to the single OnPasterClickListener with the
 * tapped Paster and logs the tap for analytics. Pages are inflated fresh each time and removed
 * from the container when destroyed.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.edit.view.GridItemDecoration;

import java.util.List;

public class PasterPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<PasterGroup> mData;
    private OnPasterClickListener mOnPasterClickListener;

    public PasterPagerAdapter(Context context, List<PasterGroup> list) {
        mContext = context;
        mData = list;
    }

    public void setOnPasterClickListener(OnPasterClickListener onPasterClickListener) {
        mOnPasterClickListener = onPasterClickListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PasterGroup pasterGroup = mData.get(position);
        // The view is inflated without attaching because a PagerAdapter must add the view to the
        // container itself, which happens just before it is returned.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.taopai_paster_grid, container, false);

        RecyclerView recyclerView = itemView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        // Four stickers per row, with spacing between cells taken from dimension resources.
        int spanCount = 4;

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        Resources resources = mContext.getResources();
        int horizontalSpace = resources.getDimensionPixelSize(R.dimen.taopai_pissarro_paster_grid_horizontal_spacing);
        int verticalSpace = resources.getDimensionPixelSize(R.dimen.taopai_pissarro_paster_grid_vertical_spacing);
        recyclerView.addItemDecoration(new GridItemDecoration(horizontalSpace, verticalSpace));


        // The group's list is handed over directly, so each page shows that group's current
        // stickers.
        final StickerAdapter adapter = new StickerAdapter(mContext, pasterGroup.getList());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnPasterClickListener != null) {
                    mOnPasterClickListener.onPasterClick(adapter.getItem(position));
                }
                AESAutoLogHelper.trackListView(parent, view, position);
            }
        });

        container.addView(itemView);

        // The inflated view is the page key, which isViewFromObject compares by identity.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPasterClickListener {
        void onPasterClick(Paster paster);
    }
}

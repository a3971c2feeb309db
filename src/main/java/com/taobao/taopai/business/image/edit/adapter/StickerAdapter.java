/*
 * Shows sticker thumbnails in a RecyclerView, loading each image URL through ImageSupport. Taps
 * are reported through an AdapterView.OnItemClickListener so callers can use the familiar list
 * click interface.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private Context mContext;
    /**
     * Starts empty for the one-argument constructor and is replaced by the caller's list in the
     * other.
     */
    private List<Paster> mStickers = new ArrayList<Paster>();
    private LayoutInflater mInflater;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public StickerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public StickerAdapter(Context context, List<Paster> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list is kept, not copied, so later changes to it appear once the adapter is
        // notified.
        mStickers = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.taopai_bottom_sticker_item, parent, false);
        StickerViewHolder viewHolder = new StickerViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        Paster itemBean = mStickers.get(position);
        // Binding only loads the image; the click listener is set once per holder, so rebinding
        // never stacks listeners.
        ImageSupport.setImageUrl(holder.mImageView, itemBean.getImgUrl());
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    /**
     * Throws for a position outside the list, as List.get does.
     */
    public Paster getItem(int position) {
        return mStickers.get(position);
    }

    /**
     * An inner class, so clicks read the adapter's current listener even if it is set after
     * holders were created.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.sticker_imageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time, so it follows later inserts or
                        // moves. The parent is null and the id is simply the position.
                        mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                    AESAutoLogHelper.trackViewOnClick(v);
                }
            });
        }
    }

}

/*
 * Holds the filter entries of the filter strip and builds each item in code as a square preview
 * above its name. The selected type is kept apart from the entries; the matching entry's name is
 * drawn orange and the rest white, and changing the selection rebinds every item. A click reports
 * the item's position through the AdapterView.OnItemClickListener signature, passing null for the
 * AdapterView and the position again as the id.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter strip items: the preview of each filter on the picture, with its name; the selected one
 * is highlighted. Clicks go to an AdapterView listener (with no AdapterView).
 */
public class BottomFilterAdapter extends RecyclerView.Adapter<BottomFilterAdapter.ViewHolder> {

    private final Context mContext;
    private final List<FilterEffect> mEffects = new ArrayList<>();
    private GPUImageFilterTools.FilterType mSelected = GPUImageFilterTools.FilterType.NORMAL;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BottomFilterAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list do not show
     * until replace is called again.
     */
    public void replace(List<FilterEffect> effects) {
        mEffects.clear();
        mEffects.addAll(effects);
        notifyDataSetChanged();
    }

    public FilterEffect getItem(int position) {
        return mEffects.get(position);
    }

    /**
     * The highlight is drawn in onBindViewHolder, so every item is rebound to move it.
     */
    public void setSelected(GPUImageFilterTools.FilterType type) {
        mSelected = type;
        notifyDataSetChanged();
    }

    /** Position of the filter, 0 when it is not in the strip. */
    public int getPosition(GPUImageFilterTools.FilterType type) {
        // 0 is also the first entry's own position, so an absent type cannot be told apart from
        // the first entry; in the default list that entry is NORMAL.
        for (int i = 0; i < mEffects.size(); i++) {
            if (mEffects.get(i).getType() == type) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mEffects.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One dimension resource gives both the width and the height of the preview.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.pissarro_filter_item_size);
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        item.addView(name);
        return new ViewHolder(item, image, name);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FilterEffect effect = mEffects.get(position);
        // The preview may still be null on the FilterEffect, and the image then shows nothing.
        holder.image.setImageBitmap(effect.getEffectBitmap());
        holder.name.setText(effect.getNameRes());
        holder.name.setTextColor(effect.getType() == mSelected ? mContext.getResources().getColor(R.color.pissarro_orange) : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound one, since items can move
                // after binding. NO_POSITION means the item is being removed, and the click is
                // ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(null, v, adapterPosition, adapterPosition);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView, ImageView image, TextView name) {
            super(itemView);
            this.image = image;
            this.name = name;
        }
    }
}

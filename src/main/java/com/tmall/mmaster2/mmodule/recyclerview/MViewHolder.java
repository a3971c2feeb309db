/*
 * Adapter view holder that loads image URLs into child views through a lazily created MImageLoader
 * and stores per-view data under the module's dedicated tag key. Subclasses change image styling
 * by overriding createImageLoader.
 */
package com.tmall.mmaster2.mmodule.recyclerview;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tmall.mmaster2.mmodule.R;
import com.tmall.mmaster2.mmodule.image.MImageLoader;

public class MViewHolder extends BaseViewHolder {
    private static final String TAG = "MViewHolder";

    private MImageLoader imageLoader;

    public MViewHolder(View view){
        super(view);
    }

    public void setImageUrl(int viewId, String url){
        // Created on first use and then reused for every image this holder loads.
        if (imageLoader == null) {
            imageLoader = createImageLoader();
        }

        imageLoader.load(url, (ImageView) findView(viewId));
    }

    public void setHolderTag(int viewId, Object tag) {
        View view = findView(viewId);
        if (view != null) {
            // A keyed tag leaves the view's plain setTag value untouched.
            view.setTag(R.id.m_viewholder_tag, tag);
        }
    }

    public Object getHolderTag(int viewId) {
        View view = findView(viewId);
        if (view != null) {
            return view.getTag(R.id.m_viewholder_tag);
        }

        return null;
    }

    protected MImageLoader createImageLoader() {
        return MImageLoader.createDefaultImageLoader();
    }

}

/*
 * Horizontal strip of filter previews. In onCreate it shrinks the source bitmap to a square
 * thumbnail and starts a background task that renders every default filter on it; the results fill
 * the adapter when the task ends. Tapping a preview sends that filter's type to the listener, and
 * setSelected marks a type chosen elsewhere and scrolls to it. The source bitmap must be set
 * before onCreate, because the thumbnail is made only there.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.adapter.BottomFilterAdapter;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class BottomFilterFragment extends BaseFragment {

    public interface OnFilterChangedListener {
        void onFilterChanged(GPUImageFilterTools.FilterType type);
    }

    /**
     * Read once in onViewCreated, so it must be set before the view is created.
     */
    private View.OnClickListener mOnCloseClickListener;

    private RecyclerView mRecyclerView;

    private BottomFilterAdapter mAdapter;

    private OnFilterChangedListener mOnFilterChangedListener;

    private Bitmap mOriginalBitmap;

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        this.mOnCloseClickListener = onClickListener;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener onFilterChangedListener) {
        this.mOnFilterChangedListener = onFilterChangedListener;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        // The same instance is ignored. A new bitmap set after onCreate does not rebuild the
        // previews.
        if (this.mOriginalBitmap == originalBitmap)
            return;

        this.mOriginalBitmap = originalBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new BottomFilterAdapter(getActivity());
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterEffect effect = mAdapter.getItem(position);
                if (mOnFilterChangedListener != null) {
                    mOnFilterChangedListener.onFilterChanged(effect.getType());
                }
                AESAutoLogHelper.trackListView(parent,view,position);
            }
        });

        // getDimension returns pixels as a float; the cast drops any fraction, and the thumbnail
        // is size by size.
        int size = (int) getResources().getDimension(R.dimen.pissarro_filter_item_size);
        // extractThumbnail scales and center-crops the source to the square.
        Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(mOriginalBitmap, size, size);
        // The task renders off the main thread and fills the passed list in place with effect
        // bitmaps.
        new FilterAppliedTask(this, thumbBitmap, FilterEffect.getDefaultFilters()).execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A fixed size lets RecyclerView skip relayout of the list itself when items change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.pissarro_filter_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_filter_fragment;
    }

    /**
     * Called by the task on the main thread; it replaces the adapter contents with the rendered
     * list.
     */
    public void onPostExecute(List<FilterEffect> effects) {
        mAdapter.replace(effects);
    }

    /**
     * Static, with a weak reference, so a pending task does not keep the fragment alive. It holds
     * the application context instead of the activity.
     */
    public static class FilterAppliedTask extends AsyncTask<Void, Void, List<FilterEffect>> {

        private final Context mContext;

        private Bitmap mBitmap;

        private final WeakReference<BottomFilterFragment> mWeakFragment;

        private List<FilterEffect> mFilterEffects;

        public FilterAppliedTask(BottomFilterFragment fragment, Bitmap sourceBitmap,
                                 List<FilterEffect> defaultEffects) {
            Context context = fragment.getContext();
            // The context is captured while the fragment is attached. A null context makes the
            // task return the effects without previews.
            mContext = context != null ? context.getApplicationContext() : null;
            this.mBitmap = sourceBitmap;
            this.mWeakFragment = new WeakReference<>(fragment);
            this.mFilterEffects = defaultEffects;
        }


        @Override
        protected List<FilterEffect> doInBackground(Void... voids) {
            BottomFilterFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                // Early returns hand back the effects unrendered, so the adapter still gets
                // entries, only without preview bitmaps.
                return mFilterEffects;
            }

            if (mContext == null) {
                return mFilterEffects;
            }

            GPUImage gpuImage = new GPUImage(mContext);
            gpuImage.setImage(mBitmap);
            if (mBitmap == null) {
                return mFilterEffects;
            }

            // One GPUImage is reused: each pass swaps in the filter for the effect's type and
            // stores a new filtered copy of the same thumbnail.
            for (FilterEffect effect : mFilterEffects) {
                gpuImage.setFilter(GPUImageFilterTools.createFilterForType(mContext, effect.getType()));
                effect.setEffectBitmap(gpuImage.getBitmapWithFilterApplied());
            }

            return mFilterEffects;
        }

        @Override
        protected void onPostExecute(List<FilterEffect> effects) {
            super.onPostExecute(effects);

            BottomFilterFragment fragment = mWeakFragment.get();
            // If the fragment has been collected, there is nothing to update and the result is
            // dropped.
            if (fragment == null) {
                return;
            }
            fragment.onPostExecute(effects);
        }
    }

    public void setSelected(GPUImageFilterTools.FilterType type) {
        if(type == null){
            return;
        }
        // Stays 0 when the adapter does not exist yet, so the scroll goes to the first item.
        int position = 0;
        if (mAdapter != null) {
            // The adapter is created in onCreate and the list in onViewCreated. Before those run,
            // the step for the missing one is skipped.
            mAdapter.setSelected(type);
            position = mAdapter.getPosition(type);
        }

        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }
}

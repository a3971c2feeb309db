/*
 * Stand-in for the banner library's Banner (the served 2.2.2 lacks BannerTextHolder, so the used surface of
 * the library stands in here): a ViewPager2 over the adapter's pages that turns to the next page every 3 s
 * while its lifecycle owner is started, with an optional page indicator at the bottom.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout
        implements DefaultLifecycleObserver {
    private static final long LOOP_TIME = 3000;
    private final ViewPager2 mViewPager;
    private BA mAdapter;
    private Indicator mIndicator;
    private boolean mIntercept = true;
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (count > 1) {
                // After the last page the modulo sends the pager back to page 0 with a smooth
                // scroll across every page between. The library instead loops endlessly through
                // extra edge pages.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, LOOP_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public Banner setAdapter(BA adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
            }
        });
        updateIndicator();
        return this;
    }

    public BA getAdapter() {
        return mAdapter;
    }

    public Banner setDatas(List<T> datas) {
        if (mAdapter != null) {
            mAdapter.setDatas(datas);
            mViewPager.setCurrentItem(0, false);
        }
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            removeView(mIndicator.getIndicatorView());
        }
        mIndicator = indicator;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator.getIndicatorView(), lp);
        updateIndicator();
        return this;
    }

    public Banner setIndicatorSelectedColor(int color) {
        if (mIndicator != null) {
            mIndicator.setSelectedColor(color);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener<T> listener) {
        if (mAdapter != null) {
            mAdapter.setOnBannerListener(listener);
        }
        return this;
    }

    public Banner addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
        return this;
    }

    /** Whether the banner keeps a horizontal drag to itself instead of letting its parent take it. */
    public Banner setIntercept(boolean intercept) {
        mIntercept = intercept;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIntercept && ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void updateIndicator() {
        if (mIndicator != null) {
            mIndicator.onPageChanged(mAdapter == null ? 0 : mAdapter.getItemCount(), mViewPager.getCurrentItem());
        }
    }

    public void start() {
        removeCallbacks(mLoopTask);
        postDelayed(mLoopTask, LOOP_TIME);
    }

    public void stop() {
        removeCallbacks(mLoopTask);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        start();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stop();
        owner.getLifecycle().removeObserver(this);
    }
}

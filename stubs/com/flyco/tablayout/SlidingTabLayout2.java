/*
 * Stand-in for the flyco SlidingTabLayout2 (tabs over a ViewPager2; the served flyco lacks it): one titled
 * tab per page, following the pager's current page; a tap turns the pager.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlidingTabLayout2 extends TabStrip {
    private ViewPager2 mViewPager;
    private final ViewPager2.OnPageChangeCallback mPageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mCurrentTab = position;
            updateTabStyles();
        }
    };

    public SlidingTabLayout2(Context context) {
        this(context, null);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager2 vp, String[] titles) {
        setViewPager(vp, new ArrayList<>(Arrays.asList(titles)));
    }

    public void setViewPager(ViewPager2 vp, ArrayList<String> titles) {
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageCallback);
        }
        mViewPager = vp;
        mCurrentTab = vp.getCurrentItem();
        buildTabs(titles, null);
        vp.registerOnPageChangeCallback(mPageCallback);
    }

    public void updateTitlesAndNotify(String[] titles) {
        List<String> list = Arrays.asList(titles);
        setTitles(list);
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab, smoothScroll);
        }
        updateTabStyles();
    }

    @Override
    void selectByClick(int position) {
        setCurrentTab(position, true);
    }
}

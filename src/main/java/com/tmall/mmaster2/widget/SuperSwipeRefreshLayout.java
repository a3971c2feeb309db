package com.tmall.mmaster2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the tabs. The callers use SwipeRefreshLayout's own API
 * (OnRefreshListener, setRefreshing, isRefreshing, setEnabled), so it only tints the spinner.
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xff00aaff);
    }
}

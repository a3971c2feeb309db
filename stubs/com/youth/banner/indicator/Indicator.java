/*
 * Stand-in for the banner library's Indicator: a view that shows which page of how many is current.
 */
package com.youth.banner.indicator;

import android.view.View;

public interface Indicator {
    View getIndicatorView();

    void setSelectedColor(int color);

    void onPageChanged(int count, int currentPosition);
}

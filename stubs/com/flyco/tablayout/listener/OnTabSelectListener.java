/*
 * Stand-in for flyco tab layout's OnTabSelectListener: told when the user taps a tab (another or the current one).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

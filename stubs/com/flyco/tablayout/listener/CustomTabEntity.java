/*
 * Stand-in for flyco tab layout's CustomTabEntity (the served flyco lacks the app's used surface, so that
 * surface stands in here): a tab's title and its selected and unselected icons.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}

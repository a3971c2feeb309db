/*
 * Stand-in for the app's flyco CommonTabLayout (the served flyco lacks the fragment-class form of setTabData,
 * so the used surface stands in here): a bottom tab bar; with fragment classes, selecting a tab shows that
 * tab's fragment in the container (created on first selection, found again by tag after a restore) and
 * hides the others.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends TabStrip {
    private FragmentManager mFragmentManager;
    private int mContainerViewId;
    private List<Class<?>> mFragmentClasses = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        List<String> titles = new ArrayList<>();
        int[][] icons = new int[tabEntities.size()][];
        for (int i = 0; i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            titles.add(entity.getTabTitle());
            icons[i] = new int[]{entity.getTabSelectedIcon(), entity.getTabUnselectedIcon()};
        }
        buildTabs(titles, icons);
    }

    /**
     * Unlike flyco's own four-argument setTabData, which takes Fragment instances and adds every
     * one to the container at once, this stub takes fragment classes and creates each fragment
     * only when its tab is first shown.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity fa, int containerViewId,
                           ArrayList<Class<?>> fragmentClasses) {
        mFragmentManager = fa.getSupportFragmentManager();
        mContainerViewId = containerViewId;
        mFragmentClasses = new ArrayList<>(fragmentClasses);
        // An empty list leaves the strip with no tabs here, whereas flyco's CommonTabLayout throws
        // IllegalStateException for a null or empty tab list.
        setTabData(tabEntities);
        showFragment(mCurrentTab);
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
        showFragment(currentTab);
    }

    @Override
    void selectByClick(int position) {
        setCurrentTab(position);
    }

    public Fragment getCurrentFragment() {
        return mFragmentManager == null ? null : mFragmentManager.findFragmentByTag(tag(mCurrentTab));
    }

    private static String tag(int position) {
        return "flyco_tab_" + position;
    }

    private void showFragment(int position) {
        if (mFragmentManager == null || position < 0 || position >= mFragmentClasses.size()
                || mFragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragmentClasses.size(); i++) {
            Fragment f = mFragmentManager.findFragmentByTag(tag(i));
            if (i == position) {
                if (f == null) {
                    f = mFragmentManager.getFragmentFactory().instantiate(getContext().getClassLoader(),
                            mFragmentClasses.get(i).getName());
                    ft.add(mContainerViewId, f, tag(i));
                }
                ft.show(f);
            } else if (f != null) {
                ft.hide(f);
            }
        }
        ft.commitNowAllowingStateLoss();
    }
}

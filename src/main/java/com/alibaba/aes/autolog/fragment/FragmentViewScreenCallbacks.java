/*
 * Keeps three per-fragment flags in weak sets and answers whether a fragment is on screen: it must
 * have resumed, not be marked invisible by the user-visible hint, and not be hidden.
 */
package com.alibaba.aes.autolog.fragment;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录当前显示在屏幕上的Fragment: 已resume、对用户可见且未隐藏
 */
public class FragmentViewScreenCallbacks {
    private final Set<Object> resumed = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    /**
     * Membership means the hint was false; a fragment that never got a hint counts as visible.
     */
    private final Set<Object> invisible = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    private final Set<Object> hidden = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public synchronized void onFragmentResume(Object fragment) {
        resumed.add(fragment);
    }

    public synchronized void onFragmentPause(Object fragment) {
        resumed.remove(fragment);
    }

    public synchronized void setUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            invisible.remove(fragment);
        } else {
            invisible.add(fragment);
        }
    }

    public synchronized void onHiddenChanged(Object fragment, boolean isHidden) {
        if (isHidden) {
            hidden.add(fragment);
        } else {
            hidden.remove(fragment);
        }
    }

    /**
     * Example: resume, then hidden(true) gives false; a later hidden(false) gives true again, as
     * long as no pause came in between.
     */
    public synchronized boolean isVisible(Object fragment) {
        return resumed.contains(fragment) && !invisible.contains(fragment) && !hidden.contains(fragment);
    }
}

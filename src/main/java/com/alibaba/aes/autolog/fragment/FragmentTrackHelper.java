/*
 * Fragments report lifecycle events through these static methods: resume, pause, visibility-hint
 * and hidden changes go to every registered FragmentViewScreenCallbacks, while view creation maps
 * the fragment's root view to a weak reference of the fragment. getPage walks up from a view
 * through its parents, looks each one up in that map, and returns the first fragment found that a
 * registered callbacks object reports as visible. Callbacks must be registered before events
 * arrive, since nothing is replayed to a late registrant. Both static collections are guarded by
 * the class lock.
 */
package com.alibaba.aes.autolog.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fragment生命周期的埋点入口: Fragment在各回调中调用, 分发给注册的回调, 并记录Fragment的根控件,
 * 以便找到点击控件所属的Fragment页面
 */
public class FragmentTrackHelper {
    /**
     * Registration list; loops go over the copy from callbacks(), so dispatch runs outside the
     * lock and a registration during dispatch does not disturb the loop.
     */
    private static final List<FragmentViewScreenCallbacks> CALLBACKS = new ArrayList<>();
    /**
     * Root views are weak keys, so a detached view can be collected, and the fragment sits behind
     * a WeakReference so the entry does not keep it alive.
     */
    private static final Map<View, WeakReference<Object>> ROOT_VIEWS = new WeakHashMap<>();

    public static synchronized void addFragmentCallbacks(FragmentViewScreenCallbacks callbacks) {
        // Null is skipped and duplicates are ignored, so one callbacks object receives each event
        // once even if added twice.
        if (callbacks != null && !CALLBACKS.contains(callbacks)) {
            CALLBACKS.add(callbacks);
        }
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
        synchronized (FragmentTrackHelper.class) {
            if (rootView != null) {
                // A second creation with the same root view replaces the earlier fragment entry.
                ROOT_VIEWS.put(rootView, new WeakReference<>(fragment));
            }
        }
    }

    public static void trackFragmentResume(Object fragment) {
        for (FragmentViewScreenCallbacks callbacks : callbacks()) {
            callbacks.onFragmentResume(fragment);
        }
    }

    public static void trackFragmentPause(Object fragment) {
        for (FragmentViewScreenCallbacks callbacks : callbacks()) {
            callbacks.onFragmentPause(fragment);
        }
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        for (FragmentViewScreenCallbacks callbacks : callbacks()) {
            callbacks.setUserVisibleHint(fragment, isVisibleToUser);
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        for (FragmentViewScreenCallbacks callbacks : callbacks()) {
            callbacks.onHiddenChanged(fragment, hidden);
        }
    }

    /**
     * @return 包含该控件且可见的最内层Fragment, 没有时为null
     */
    public static Object getPage(View view) {
        // Copied once before the walk so the lock is not held across the loop.
        List<FragmentViewScreenCallbacks> all = callbacks();
        View v = view;
        while (v != null) {
            Object fragment = fragmentOf(v);
            if (fragment != null) {
                for (FragmentViewScreenCallbacks callbacks : all) {
                    // A fragment counts as the page if any registered tracker sees it as visible;
                    // with no callbacks registered the method always returns null.
                    if (callbacks.isVisible(fragment)) {
                        return fragment;
                    }
                }
            }
            ViewParent parent = v.getParent();
            // The walk ends when the parent is not a View, leaving v null.
            v = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    private static synchronized Object fragmentOf(View view) {
        WeakReference<Object> ref = ROOT_VIEWS.get(view);
        // Null both when the view was never registered and when its fragment has been collected.
        return ref != null ? ref.get() : null;
    }

    private static synchronized List<FragmentViewScreenCallbacks> callbacks() {
        // Snapshot copy so callers can iterate without holding the class lock.
        return new ArrayList<>(CALLBACKS);
    }
}

/*
 * Lists the root views of all windows in the process through WindowManagerGlobal and sorts them by
 * window type, and tells whether a root view belongs to a dialog or popup rather than to an
 * Activity's own window.
 */
package com.alibaba.aes.autolog.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用内所有窗口的根控件
 */
public class WindowHelper {

    /**
     * @return 各窗口的根控件, 按窗口类型从低到高排列
     */
    public static List<View> getSortedWindowViews() {
        List<View> views = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.sort(views, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                // Roots without WindowManager layout params count as type 0 and come first;
                // Collections.sort is stable, so equal types keep their original order.
                return Integer.compare(typeOf(a), typeOf(b));
            }
        });
        return views;
    }

    /**
     * @return 根控件是否属于弹窗(Dialog或PopupWindow), 而不是Activity的窗口
     */
    public static boolean isDialogOrPopupWindow(View rootView) {
        if (rootView == null) {
            return false;
        }
        // Popup windows are recognised by the class name of their decor view.
        if (rootView.getClass().getName().contains("PopupDecorView")) {
            return true;
        }
        Activity activity = AESUtil.getActivityFromContext(rootView.getContext(), null);
        // Any root with no Activity, or that is not its Activity's decor view, is treated as a
        // dialog or popup.
        return activity == null || activity.getWindow().getDecorView() != rootView;
    }

    private static int typeOf(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).type : 0;
    }
}

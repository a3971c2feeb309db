/*
 * Stand-in for the status bar decorator. enableImmersiveStatusBar lets the activity draw under a
 * transparent status bar (the immersive layouts then pad themselves), with dark icons when asked;
 * setStatusBarColor colours the bar, and with autoIconColor picks dark or light icons from the
 * colour's brightness.
 */
package com.taobao.tao.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class SystemBarDecorator {
    private final Activity mActivity;

    public SystemBarDecorator(Activity activity) {
        mActivity = activity;
    }

    public void enableImmersiveStatusBar() {
        enableImmersiveStatusBar(false);
    }

    public void enableImmersiveStatusBar(boolean darkIcons) {
        Window window = mActivity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public void setStatusBarColor(int color, boolean autoIconColor) {
        Window window = mActivity.getWindow();
        window.setStatusBarColor(color);
        if (autoIconColor) {
            View decor = window.getDecorView();
            boolean light = Color.luminance(color) > 0.5f;
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

/*
 * Shows one shared, centered network-error toast that uses a custom layout. The first call builds
 * the Toast from the application context and keeps it in a static field. Later calls set a short
 * duration and show the same instance again.
 */
package com.tmall.mmaster2.mbase.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.tmall.mmaster2.mbase.R;
import com.tmall.mmaster2.mbase.app.AppInfo;

public class ToastUtils {

    private static Toast toast = null;

    public static void showNetErrorToast() {
        if (toast == null) {
            View v = View.inflate(AppInfo.getApplication(), R.layout.toast_layout, null);
            toast = new Toast(AppInfo.getApplication());
            toast.setView(v);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}

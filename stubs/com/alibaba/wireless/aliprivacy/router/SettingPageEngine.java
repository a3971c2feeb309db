/*
 * Stand-in for the privacy SDK's permission settings page: it opens Android's own settings page of this
 * app (from an activity for a result with the given request code, else as a new task).
 */
package com.alibaba.wireless.aliprivacy.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class SettingPageEngine {

    private SettingPageEngine() {
    }

    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (RuntimeException e) {
            android.util.Log.w("SettingPageEngine", "no settings page: " + e);
        }
    }
}

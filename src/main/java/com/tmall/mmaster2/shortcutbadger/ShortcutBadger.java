/*
 * Pushes an unread count onto the app's launcher icon. applyCount finds the app's launch activity,
 * then sends the count two ways in turn: a badge-update broadcast, then a change_badge call on a
 * launcher content provider. It reports success when either step returns without throwing.
 * removeCount sends a count of zero.
 */
package com.tmall.mmaster2.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tmall.mmaster2.mbase.log.Log;

/**
 * Launcher icon badge: the count goes to the launcher the way launchers take it, as the
 * BADGE_COUNT_UPDATE broadcast (Samsung, LG, and most others) and through the Huawei/Honor
 * launcher's badge provider. Where no launcher listens nothing happens.
 */
public final class ShortcutBadger {
    private static final String TAG = "ShortcutBadger";
    private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String HUAWEI_URI = "content://com.huawei.android.launcher.settings/badge/";

    private ShortcutBadger() {
    }

    public static boolean applyCount(Context context, int badgeCount) {
        if (context == null) {
            return false;
        }
        // The launch activity's component names the icon to badge; without one neither step runs
        // and false comes back.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            Log.w(TAG, "no launcher activity, badge skipped");
            return false;
        }
        boolean applied = false;
        try {
            Intent intent = new Intent(INTENT_ACTION);
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", component.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            // A broadcast with no receiver does not throw, so this step alone usually makes the
            // result true.
            context.sendBroadcast(intent);
            applied = true;
        } catch (Exception e) {
            Log.w(TAG, "badge broadcast failed", e);
        }
        try {
            Bundle extra = new Bundle();
            extra.putString("package", component.getPackageName());
            extra.putString("class", component.getClassName());
            extra.putInt("badgenumber", badgeCount);
            // Launchers without this provider make call throw, which is swallowed; the broadcast
            // result still stands.
            context.getContentResolver().call(Uri.parse(HUAWEI_URI), "change_badge", null, extra);
            applied = true;
        } catch (Exception e) {
            // Not a Huawei/Honor launcher.
        }
        return applied;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}

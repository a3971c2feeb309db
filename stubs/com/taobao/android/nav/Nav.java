/*
 * Stand-in for the maker's URI router. toUri opens the app's own activity whose manifest
 * intent-filter matches the URI (ACTION_VIEW, resolved by Android's PackageManager), with the
 * extras given. A URI that no activity of the app claims leaves the app (ACTION_VIEW to the
 * system) only after allowEscape(); otherwise toUri returns false. forResult(code) starts the
 * activity for a result from the calling Activity. The app registers no URI pre-processors, so
 * skipAllProcessors() has nothing to skip.
 */
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class Nav {
    private static final String TAG = "Nav";

    private final Context context;
    private Bundle extras;
    private boolean allowEscape;
    private int requestCode = -1;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav allowEscape() {
        allowEscape = true;
        return this;
    }

    public Nav skipAllProcessors() {
        return this;
    }

    public Nav withExtras(Bundle bundle) {
        if (bundle != null) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putAll(bundle);
        }
        return this;
    }

    public Nav forResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public boolean toUri(String uri) {
        return uri != null && toUri(Uri.parse(uri));
    }

    public boolean toUri(Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> own = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!own.isEmpty()) {
            intent.setClassName(own.get(0).activityInfo.packageName, own.get(0).activityInfo.name);
        } else if (allowEscape) {
            intent.setPackage(null);
        } else {
            Log.w(TAG, "no activity of the app for " + uri);
            return false;
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + uri, e);
            return false;
        }
    }
}

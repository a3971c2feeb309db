/*
 * Runtime permission requests are handed over through a static field. request drops the
 * permissions already held, stores the callback in sCallback and starts this activity with the
 * rest. onCreate asks the system for them. onRequestPermissionsResult takes and clears the
 * callback, finishes the activity, and reports the first denied permission or else a grant. A
 * second request made before the first result arrives replaces the stored callback, so only the
 * latest one is told.
 */
package com.tmall.mmaster2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible activity that asks for runtime permissions for a caller that is not an activity (the
 * legacy web bridge). The callback hears granted, "show the rationale" for a permission the user
 * declined once, or rejected for one declined for good.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Compared in onRequestPermissionsResult; a result with any other code reports nothing.
     */
    private static final int PERMISSION_REQUEST = 0x11;
    /**
     * Set by request and read once by onRequestPermissionsResult; the callback object is not
     * carried in the intent, so it waits here between the two.
     */
    private static PermissionCallback sCallback;

    public interface PermissionCallback {
        void onPermissionGranted();

        void shouldShowRational(String permisson);

        void onPermissonReject(String permisson);
    }

    /**
     * Permissions already held are granted at once, without showing anything.
     */
    public static void request(Context context, String[] permissions, PermissionCallback callback) {
        // Only permissions not yet granted are asked for. Example: with {CAMERA, LOCATION} and
        // CAMERA already held, the activity starts with {LOCATION} alone. A null array throws
        // here.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        // Stored only when the activity will really be shown, so the early grant above leaves any
        // pending callback untouched.
        sCallback = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        // A context that is not an activity, such as the application or a service, must add
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // An intent without the extra closes the activity at once, and the stored callback is
        // never called.
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback is taken and cleared before anything else so it fires at most once; finish
        // runs whatever the outcome.
        PermissionCallback callback = sCallback;
        sCallback = null;
        finish();
        // A foreign request code still clears the callback and closes the activity, but reports
        // nothing.
        if (callback == null || requestCode != PERMISSION_REQUEST) {
            return;
        }
        // The first permission not granted decides the outcome and ends the loop, and a shorter
        // grantResults counts as denied. Example: {GRANTED, DENIED} for {CAMERA, LOCATION} reports
        // only LOCATION.
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    callback.shouldShowRational(permissions[i]);
                } else {
                    callback.onPermissonReject(permissions[i]);
                }
                return;
            }
        }
        // An empty permissions array, as from an interrupted request, ends with no callback at
        // all.
        if (permissions.length > 0) {
            callback.onPermissionGranted();
        }
    }
}

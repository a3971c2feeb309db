/*
 * Stand-in's host screen for one permission request (transparent, no title): shows the task's
 * rationale in a dialog when asked to, requests the permissions through Android, and hands the
 * outcome (granted only when every permission is) to the task before finishing.
 */
package com.taobao.runtimepermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

public class PermissionActivity extends Activity {
    static final String EXTRA_TASK = "permission_task";
    private static final int REQUEST = 1;

    private PermissionUtil.PermissionRequestTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTask = PermissionUtil.take(getIntent().getIntExtra(EXTRA_TASK, 0));
        if (mTask == null) {
            finish();
            return;
        }
        if (mTask.showRational && !TextUtils.isEmpty(mTask.rationalStr)) {
            new AlertDialog.Builder(this)
                    .setMessage(mTask.rationalStr)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> request())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> finishWith(false))
                    .show();
        } else {
            request();
        }
    }

    private void request() {
        ActivityCompat.requestPermissions(this, mTask.permissions, REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted);
    }

    private void finishWith(boolean granted) {
        finish();
        mTask.onResult(granted);
    }
}

/*
 * Shows an invisible activity that asks the system for the permissions passed in its intent and
 * reports one combined result back to QingePermission. In onCreate it reads the permissions,
 * explanation and tip extras. It may show an explanation dialog first and then makes the request.
 * The system callback folds the grant results into one boolean, may toast the tip on denial, and
 * finishes the activity.
 */
package com.tmall.mmaster2.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.mbase.log.Log;

/**
 * 透明Activity，用于请求权限
 */
@SuppressLint("Registered")
public class QingePermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = QingePermissionActivity.class.getSimpleName();
    private static final int PERMISSION_REQUEST = 0;
    private Boolean hasShowExplain = false;

    private String explain = null;
    private String tip = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        try {
            // Makes the content view fully transparent. Any error while setting alpha is ignored,
            // so the request still goes ahead.
            frameLayout.setAlpha(0f);
        } catch (Throwable ex) {
            //pls ignore me
        }
        setContentView(frameLayout);

        explain = getIntent().getStringExtra("explain");
        tip = getIntent().getStringExtra("tip");

        final String[] permissions = getIntent().getStringArrayExtra("permissions");
        // Without a permissions extra there is nothing to ask for, so the task is reported as
        // granted and the activity closes.
        if (permissions == null) {
            Log.w(TAG, "permissions is null");
            QingePermission.onRequestPermissionsResult(true);
            finish();
        } else {
            requestPermissions(permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            Boolean result = verifyPermissions(grantResults);
            // The tip toast appears only on denial, and only when no explanation dialog was shown
            // first. For example, a rejected request with a tip but no dialog shows the toast
            // once.
            if (!result && !TextUtils.isEmpty(tip) && !hasShowExplain) {
                hasShowExplain = true;
                //权限申请被拒绝
                Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
            }
            QingePermission.onRequestPermissionsResult(result);
        }
        // Finishes for any request code, so the activity never outlives one answer.
        finish();
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // An empty results array counts as denied; the system returns one when the request is
        // interrupted.
        if (grantResults.length < 1) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissions(final String[] permissions) {
        // The dialog is shown only if explain text was supplied and the system reports that a
        // rationale is due for at least one of the permissions.
        boolean showExplain = !TextUtils.isEmpty(explain) && shouldShowRequestPermissionRationale(permissions);
        if (showExplain) {
            hasShowExplain = true;
            DialogBuilder.build(this).setTitle(getString(R.string.permission_apply))
                    .setMessage(explain)
                    .setOkText(getString(R.string.all_right))
                    .setOnOkClick(new Runnable() {
                        @Override
                        public void run() {
                            // The system request runs 250 ms after OK is tapped, posted to the
                            // looper of the thread handling the click, because a Handler created
                            // with no arguments binds to the current thread.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityCompat.requestPermissions(QingePermissionActivity.this, permissions, PERMISSION_REQUEST);
                                        }
                                    }, 250);
                        }
                    }).alert();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        }
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            boolean result = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (result) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is consumed, back included, so the back key cannot close the activity
        // while the system request is pending.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}

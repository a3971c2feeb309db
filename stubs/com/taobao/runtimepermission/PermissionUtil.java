/*
 * Stand-in for the runtime permission helper. A task checks the permissions with
 * ContextCompat.checkSelfPermission; when all are granted it runs the granted task at once,
 * otherwise PermissionActivity (a transparent screen) shows the rationale text if asked to and
 * requests them with ActivityCompat.requestPermissions, then runs the granted or denied task.
 */
package com.taobao.runtimepermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

public final class PermissionUtil {
    private static final SparseArray<PermissionRequestTask> sTasks = new SparseArray<>();
    private static int sNextId = 1;

    private PermissionUtil() {
    }

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    static synchronized PermissionRequestTask take(int id) {
        PermissionRequestTask task = sTasks.get(id);
        sTasks.remove(id);
        return task;
    }

    private static synchronized int put(PermissionRequestTask task) {
        int id = sNextId++;
        sTasks.put(id, task);
        return id;
    }

    public static class PermissionRequestTask {
        private final Context mContext;
        final String[] permissions;
        String rationalStr;
        boolean showRational;
        private String mBizName;
        private Runnable mGranted;
        private Runnable mDenied;

        PermissionRequestTask(Context context, String[] permissions) {
            mContext = context;
            this.permissions = permissions;
        }

        public PermissionRequestTask setRationalStr(String rationalStr) {
            this.rationalStr = rationalStr;
            return this;
        }

        public PermissionRequestTask setShowRational(boolean showRational) {
            this.showRational = showRational;
            return this;
        }

        /** The business asking, for the log. */
        public PermissionRequestTask setBizName(String bizName) {
            mBizName = bizName;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable granted) {
            mGranted = granted;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable denied) {
            mDenied = denied;
            return this;
        }

        public void execute() {
            boolean all = true;
            for (String permission : permissions) {
                all &= ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (all) {
                onResult(true);
                return;
            }
            android.util.Log.d("PermissionUtil", "request " + java.util.Arrays.toString(permissions) + " for " + mBizName);
            Intent intent = new Intent(mContext, PermissionActivity.class);
            intent.putExtra(PermissionActivity.EXTRA_TASK, put(this));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        void onResult(boolean granted) {
            Runnable task = granted ? mGranted : mDenied;
            if (task != null) {
                task.run();
            }
        }
    }
}

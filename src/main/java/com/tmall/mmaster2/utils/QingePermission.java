/*
 * Builds and runs a runtime-permission request that ends in either a granted or a denied callback.
 * buildPermissionTask checks its input and returns a task that is set up through chained setters.
 * execute works out which permissions are missing; when a prompt is needed, it stores itself in a
 * static field and starts QingePermissionActivity. That activity reports back through
 * onRequestPermissionsResult, which passes the outcome to the stored task and clears the field. A
 * task clears its context and callbacks after it delivers a result, so each task serves a single
 * request.
 */
package com.tmall.mmaster2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unused")
public final class QingePermission {

    /**
     * Holds the task waiting for a result from the permission activity. It is set just before the
     * activity starts and cleared once the result is delivered, so a later execute replaces any
     * task still pending.
     */
    private static PermissionRequestTask sCurrentPermissionRequestTask;

    public synchronized static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        if (permissions == null || permissions.length == 0) {
            throw new NullPointerException("permissions can not be null");
        }

        PermissionRequestTask permissionRequestTask = new PermissionRequestTask();
        permissionRequestTask.context = context;
        permissionRequestTask.permissions = permissions;
        return permissionRequestTask;
    }

    public static class PermissionRequestTask {

        private String explain;
        private String tip;
        private String[] permissions;
        private Boolean optional = false;
        private Context context;
        private Runnable permissionGrantedRunnable;
        private Runnable permissionDeniedRunnable;

        public Context getContext() {
            return context;
        }

        public PermissionRequestTask setExplain(String explain) {
            this.explain = explain;
            return this;
        }

        public PermissionRequestTask setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public PermissionRequestTask setOptional(Boolean optional) {
            this.optional = optional;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable permissionGrantedRunnable) {
            Objects.requireNonNull(permissionGrantedRunnable, "permissionGrantedRunnable is null");
            this.permissionGrantedRunnable = permissionGrantedRunnable;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable permissionDeniedRunnable) {
            this.permissionDeniedRunnable = permissionDeniedRunnable;
            return this;
        }

        public void execute() {

            // Runtime grants exist only from API 23. Below that, permissions are fixed at install
            // time, so no activity is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                List<String> needRequestPermissionList = new ArrayList<>();
                for (String p : permissions) {
                    // The granted runnable is run here and below without a null check, so
                    // setTaskOnPermissionGranted must be called before execute.
                    try {
                        if (ActivityCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                            needRequestPermissionList.add(p);
                        }
                    } catch (Throwable throwable) {
                        // If checking any permission throws, the request ends at once as granted
                        // and the remaining permissions are not checked.
                        permissionGrantedRunnable.run();
                        return;
                    }
                }
                if (needRequestPermissionList.size() == 0) {
                    permissionGrantedRunnable.run();
                    return;
                }
                // With optional set, missing permissions are never prompted for. The denied
                // callback runs if one is set; otherwise the call just returns.
                if (optional) {
                    if (permissionDeniedRunnable != null) {
                        permissionDeniedRunnable.run();
                    }
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(context, QingePermissionActivity.class);
                // Starting an activity from a context that is not an Activity, such as the
                // application, requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Only missing permissions are passed on. Asking for {CAMERA, RECORD_AUDIO} with
                // CAMERA already granted sends just {RECORD_AUDIO}, and if none are missing the
                // granted callback ran above with no UI.
                String[] needRequestPermissions = new String[needRequestPermissionList.size()];
                needRequestPermissionList.toArray(needRequestPermissions);
                intent.putExtra("permissions", needRequestPermissions);
                intent.putExtra("explain", explain);
                intent.putExtra("tip", tip);

                // This is stored before startActivity so the activity can reach this task when its
                // result arrives.
                sCurrentPermissionRequestTask = this;
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // From API 18 to 22, only the first permission is checked and no prompt is shown.
                if (ActivityCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    permissionGrantedRunnable.run();
                    return;
                } else {
                    if (permissionDeniedRunnable != null) {
                        permissionDeniedRunnable.run();
                    }
                    return;
                }
            } else {
                // Below API 18 the granted callback always runs, and anything it throws is printed
                // and swallowed.
                try {
                    permissionGrantedRunnable.run();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        /**
         * Runs the callback that matches the result, with null checks because either callback may
         * be unset or already cleared. It then drops the context and callbacks, so a repeated call
         * does nothing.
         */
        void onPermissionGranted(boolean granted) {
            if (granted) {
                if (permissionGrantedRunnable != null) {
                    permissionGrantedRunnable.run();
                }
            } else {
                if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }
            }
            destroy();
        }

        private void destroy() {
            context = null;
            permissionGrantedRunnable = null;
            permissionDeniedRunnable = null;
        }
    }

    /**
     * Delivers the activity's outcome to the pending task. If no task is pending, for example on a
     * second call, it does nothing.
     */
    static void onRequestPermissionsResult(Boolean result) {
        PermissionRequestTask task = sCurrentPermissionRequestTask;
        if (task != null) {
            task.onPermissionGranted(result);
            sCurrentPermissionRequestTask = null;
        }
    }
}

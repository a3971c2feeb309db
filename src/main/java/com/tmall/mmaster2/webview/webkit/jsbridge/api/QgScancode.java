/*
 * Offers a code-scanning action to web pages through a WindVane plugin named Scancode. scan checks
 * a stored camera-permission flag, then runs a runtime permission request. Once permission is
 * granted, requestScan saves the callback in mCallback and starts ScanActivity for result.
 * onActivityResult later answers that saved callback with the code and type extras. The callback
 * is thus held across the Activity round trip, and a newer scan replaces it.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.api;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;

import com.alibaba.fastjson.JSONObject;
import com.taobao.runtimepermission.PermissionUtil;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.model.PermissionErrorCode;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.webview.webkit.jsbridge.QingeWVApiPlugin;

public class QgScancode extends QingeWVApiPlugin {

    /**
     * Request code that ties ScanActivity's result back to this plugin in onActivityResult; other
     * codes go to the superclass.
     */
    private static final int REQUEST_SCAN = 7862;

    /**
     * Callback of the most recently started scan; written only in requestScan and answered in
     * onActivityResult.
     */
    private WVCallBackContext mCallback = null;

    public static void register() {
        WVPluginManager.registerPlugin("Scancode", QgScancode.class, true);
    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (action.equals("scan")) {
            scan(genParamsJSONObject(params), callback);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN) {
            WVResult result = new WVResult();
            // Success depends only on data being non-null, whatever resultCode is; the code and
            // type extras are read as strings and may be null if ScanActivity did not set them.
            if (data != null) {
                result.addData("code", data.getStringExtra("code"));
                result.addData("type", data.getStringExtra("type"));
                mCallback.success(result);
            } else {
                mCallback.error();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @WindVaneInterface
    private synchronized void scan(final JSONObject jsonObject, final WVCallBackContext callback) {
        try {
            // When MsfPermissionUtil reports the camera permission as denied, a toast is shown and
            // the denial is returned at once, without starting a permission request.
            if (MsfPermissionUtil.isPermissionDeniedInner("permission_camera")) {
                ToastUtil.showToast(R.string.permission_camera_storage_tip);
                setPermissionDenied(callback, PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString());
                return;
            }

            // On grant, the stored flag becomes "true" and the scan starts; on denial, it becomes
            // "false" and the page gets HY_CAMERA_PERMISSION_DENIED. Any exception while building
            // or running the task gives the same denial.
            PermissionUtil.buildPermissionTask(mContext, new String[]{
                    Manifest.permission.CAMERA
            })
                    .setRationalStr(mContext.getString(R.string.scene_camera_explain))
                    .setShowRational(true)
                    .setBizName("message")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue("permission_camera", "true");
                            requestScan(jsonObject, callback);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue("permission_camera", "false");
                            setPermissionDenied(callback, PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString());
                        }
                    }).execute();
        } catch (Exception e) {
            setPermissionDenied(callback, PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString());
        }
    }


    private synchronized void requestScan(JSONObject jsonObject, final WVCallBackContext callback) {
        // Stored before launching, so the result arriving later in onActivityResult can reach this
        // caller.
        mCallback = callback;
        Intent i = new Intent(mContext, ScanActivity.class);
        // Only an Activity context can start the scanner for result; with any other context
        // nothing is launched.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(i, REQUEST_SCAN);
        }
    }


}

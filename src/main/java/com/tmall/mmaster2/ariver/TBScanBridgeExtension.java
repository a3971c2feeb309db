/*
 * A bridge action named scan. It registers a one-shot receiver for a freshly made action name,
 * then starts ScanActivity with that name as "callback_action". The receiver unregisters itself on
 * its first broadcast, copies the AppScanCodeResult fields into JSON and answers the bridge
 * callback. Registration uses the application context, so it does not depend on the calling
 * activity staying alive.
 */
package com.tmall.mmaster2.ariver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.kernel.api.extension.bridge.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.ApiContext;
import com.alibaba.ariver.kernel.api.extension.bridge.BindingApiContext;
import com.alibaba.ariver.kernel.api.extension.bridge.BindingCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.scan.AppScanCodeResult;
import com.tmall.mmaster2.scan.ScanActivity;

/**
 * 小程序扫码 API：打开 ScanActivity，扫码结果经 callback_action 广播带回，
 * 以 {code, url, detectResult, resourceURL} 回给小程序
 */
public class TBScanBridgeExtension implements BridgeExtension {
    private static final String TAG = "TBScanBridgeExtension";

    @ActionFilter
    public void scan(@BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        Activity activity = apiContext.getActivity();
        // With no activity the call returns without answering the callback.
        if (activity == null) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        // System.nanoTime makes the action name differ on each call, so each scan listens on its
        // own name.
        String action = activity.getPackageName() + ".triver.scan." + System.nanoTime();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistered before anything else, so only the first broadcast on this action is
                // handled.
                appContext.unregisterReceiver(this);
                AppScanCodeResult result = (AppScanCodeResult) intent.getSerializableExtra("callback_result");
                Log.d(TAG, "scan result=" + (result != null ? result.code : null));
                JSONObject response = new JSONObject();
                // A broadcast without a result still answers, with an empty JSON object.
                if (result != null) {
                    response.put("code", result.code);
                    response.put("url", result.url);
                    response.put("detectResult", result.detectResult);
                    response.put("resourceURL", result.resourceURL);
                }
                callback.sendJSONResponse(response);
            }
        };
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps cannot reach this receiver.
        ContextCompat.registerReceiver(appContext, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("callback_action", action);
        activity.startActivity(intent);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}

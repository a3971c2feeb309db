/*
 * Stand-in for the AMap navigation SDK's AmapNaviPage: opens the navigation page (the given
 * AmapRouteActivity class) and keeps the parameters and callback for it.
 */
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private AmapNaviParams mParams;
    private INaviInfoCallback mCallback;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback,
                                  Class<? extends AmapRouteActivity> activityClass) {
        mParams = params;
        mCallback = callback;
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public AmapNaviParams getParams() {
        return mParams;
    }

    public INaviInfoCallback getCallback() {
        return mCallback;
    }
}

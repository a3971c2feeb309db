/*
 * Stand-in for the AMap navigation SDK's AmapRouteActivity. The navigation page is a host program, so this
 * plain page shows the start, waypoints and end it was given, with the app's custom views from the callback;
 * leaving it reports onExitPage. No route is planned and no navigation runs.
 */
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;

public class AmapRouteActivity extends Activity {
    private INaviInfoCallback mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmapNaviParams params = AmapNaviPage.getInstance().getParams();
        mCallback = AmapNaviPage.getInstance().getCallback();
        if (params == null) {
            if (mCallback != null) {
                mCallback.onInitNaviFailure();
            }
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        StringBuilder text = new StringBuilder(name(params.getStart()));
        if (params.getWays() != null) {
            for (Poi way : params.getWays()) {
                text.append(" → ").append(name(way));
            }
        }
        text.append(" → ").append(name(params.getEnd()));
        TextView route = new TextView(this);
        route.setText(text);
        root.addView(route);
        if (mCallback != null) {
            for (View v : new View[]{mCallback.getCustomNaviView(), mCallback.getCustomMiddleView(),
                    mCallback.getCustomNaviBottomView()}) {
                if (v != null) {
                    root.addView(v);
                }
            }
        }
        setContentView(root);
    }

    private static String name(Poi poi) {
        if (poi == null) {
            return "";
        }
        return poi.getCoordinate() == null ? poi.getName()
                : poi.getName() + " (" + poi.getCoordinate().latitude + "," + poi.getCoordinate().longitude + ")";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallback != null && isFinishing()) {
            mCallback.onExitPage(0);
        }
    }
}

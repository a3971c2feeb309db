/*
 * Stand-in for the AMap map SDK's MapView. The map is a renderer: this plain view hosts an AMap stand-in that
 * keeps what it is given; once created it reports the map as loaded (OnMapLoadedListener) on the next loop.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap;
    private boolean mCreated;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new AMap(context);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mCreated) {
            return;
        }
        mCreated = true;
        post(() -> {
            if (mMap.mMapLoadedListener != null) {
                mMap.mMapLoadedListener.onMapLoaded();
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mMap.clear();
    }
}

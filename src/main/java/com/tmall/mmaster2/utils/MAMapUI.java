package com.tmall.mmaster2.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tmall.mmaster2.activity.PermissionActivity;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mmodule.amap.MAMap;
import com.tmall.mmaster2.mmodule.amap.MAMapCallback;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;

/**
 * MAMap for screens: the same location, address and distance lookups, with every result handed
 * to the callback on the main thread, so callers may touch views in it. A location the caller
 * needs (not optional) first asks for the location permission when it is missing.
 */
public class MAMapUI {

    private static class SingletonHolder {
        private final static MAMapUI INSTANCE = new MAMapUI();
    }

    public static MAMapUI instance() {
        return SingletonHolder.INSTANCE;
    }

    /** AMap's error code for a missing location permission. */
    private static final int CODE_NO_PERMISSION = 12;

    private MAMapUI() {
    }

    private static <T extends MAMapResult> MAMapCallback<T> onUi(final MAMapCallback<T> callback) {
        return (isSuccess, result) -> Async.runOnUiThread(() -> callback.onResult(isSuccess, result));
    }

    public void getLocation(MAMapCallback<MAMapResult.LocationResult> callback) {
        MAMap.instance().getLocation(onUi(callback));
    }

    /**
     * optional: the page can do without a location, so no permission is asked for (a missing one
     * fails with code 12); cacheEnable lets a recent fix be reused.
     */
    public void getLocation(final MAMapCallback<MAMapResult.LocationResult> callback, boolean optional, final boolean cacheEnable) {
        Context context = AppInfo.getApplication();
        if (optional || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            MAMap.instance().getLocation(cacheEnable, onUi(callback));
            return;
        }
        PermissionActivity.request(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                MAMap.instance().getLocation(cacheEnable, onUi(callback));
            }

            @Override
            public void shouldShowRational(String permisson) {
                onPermissonReject(permisson);
            }

            @Override
            public void onPermissonReject(String permisson) {
                MAMapResult.LocationResult result = new MAMapResult.LocationResult();
                result.isSuccess = false;
                result.code = CODE_NO_PERMISSION;
                result.msg = "location permission denied";
                Async.runOnUiThread(() -> callback.onResult(false, result));
            }
        });
    }

    /**
     * The location for the weather card; cacheEnable lets a recent fix be reused.
     */
    public void getLocationWeather(MAMapCallback<MAMapResult.LocationResult> callback, boolean cacheEnable) {
        MAMap.instance().getLocation(cacheEnable, onUi(callback));
    }

    public void geoSearch(String address, MAMapCallback<MAMapResult.GeoSearchResult> callback) {
        MAMap.instance().geoSearch(address, onUi(callback));
    }

    public void getDistance(String address, MAMapCallback<MAMapResult.DistanceResult> callback) {
        MAMap.instance().getDistance(address, onUi(callback));
    }
}

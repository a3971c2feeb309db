/*
 * Gets a single device location fix through one AMapLocationClient, configured for high-accuracy,
 * one-shot fixes with address lookup. getLocation queues each callback. It then either answers at
 * once from a recent cached fix or starts the client, and only one fix runs however many callers
 * wait. The listener writes the fix into the shared locationCache, stops the client and drains the
 * queue. cancelLocation removes one waiter and stops the client when none remain. The public
 * methods and the queue draining are synchronized on this object, so callbacks run while its lock
 * is held.
 */
package com.tmall.mmaster2.mmodule.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.ServerTime;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 高德定位
 */
public class MAMapLocation {

    private static final String TAG = "MAMapLocation";
    /**
     * Serves both as the default cache window, compared against ServerTime differences, and as the
     * HTTP timeout given to the client.
     */
    private static final int LOCATION_EXPIRED = 10000;


    /**
     * Zero means unset. isLocationValid replaces it with LOCATION_EXPIRED on first use.
     */
    private int locationExpiredTime;

    private AMapLocationClient client;//声明AMapLocationClient类对象
    /**
     * Set when a fix starts and cleared by the listener or cancelLocation. While it is set, new
     * callers only join the queue instead of starting another fix.
     */
    private volatile boolean isLocationRunning = false;

    private final Queue<MAMapCallback<MAMapResult.LocationResult>> locationCallbacks;
    /**
     * One instance is reused for every fix and handed to every callback. A caller that keeps the
     * reference sees its fields overwritten by later fixes.
     */
    private MAMapResult.LocationResult locationCache;

    private final AMapLocationListener aMapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Log.d(TAG, "onLocationChanged");
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                locationCache.isSuccess = true;
                locationCache.time = ServerTime.getTime();
                locationCache.latitude = amapLocation.getLatitude();
                locationCache.longitude = amapLocation.getLongitude();
                locationCache.code = 0;
                locationCache.address = amapLocation.getAddress();
                locationCache.msg = amapLocation.getErrorInfo();
                locationCache.accuracy = amapLocation.getAccuracy();
                locationCache.locationType = amapLocation.getLocationType();
                locationCache.district = amapLocation.getDistrict();
                locationCache.adCode = amapLocation.getAdCode();
                locationCache.city = amapLocation.getCity();
                locationCache.cityCode = amapLocation.getCityCode();

            } else {
                // A failure zeroes time and coordinates, which makes valid() false, so the next
                // cached request starts a new fix. Accuracy, city and the other location fields
                // keep their earlier values.
                locationCache.isSuccess = false;
                locationCache.time = 0;
                // The code -1 marks a null location, which is also what getLocation passes when no
                // client exists.
                locationCache.code = amapLocation == null ? -1 : amapLocation.getErrorCode();
                locationCache.latitude = 0;
                locationCache.longitude = 0;
                locationCache.address = null;
                locationCache.msg = amapLocation == null ? "" : amapLocation.getErrorInfo();
            }

            // The client is stopped after each answer, so every request without a valid cache
            // starts a fresh fix.
            if (client != null) {
                client.stopLocation();
            }
            isLocationRunning = false;
            performLocationCallback();
        }
    };

    MAMapLocation() {
        AMapLocationClient.updatePrivacyShow(AppInfo.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(AppInfo.getApplication(), true);

        try {
            client = new AMapLocationClient(AppInfo.getApplication());
            client.setLocationOption(getDefaultOption());
            client.setLocationListener(aMapLocationListener);
        } catch (Exception ignored) {
        }

        // If the client cannot be created it stays null, and getLocation answers with a failed result.
        locationCallbacks = new LinkedList<>();
        locationCache = new MAMapResult.LocationResult();
    }

    public synchronized void getLocation(MAMapCallback<MAMapResult.LocationResult> callback) {
        getLocation(true, callback);
    }

    //默认10秒内，允许使用定位缓存结果加速
    public synchronized void getLocation(boolean cache, MAMapCallback<MAMapResult.LocationResult> callback) {
        Log.d(TAG, "getLocation");
        // The callback is queued before the cache check. A cache hit therefore also answers any
        // callers already waiting on a running fix.
        locationCallbacks.offer(callback);
        if (cache && isLocationValid()) {
            Log.d(TAG, "location from cache");
            performLocationCallback();
            return;
        }
        if (!isLocationRunning) {
            isLocationRunning = true;
            if (client != null) {
                client.startLocation();
            } else {
                // Without a client no fix can start, so waiters receive a failed result now.
                aMapLocationListener.onLocationChanged(null);
            }
        } else {
            Log.d(TAG, "on locationing, wait for callback");
        }
    }

    public synchronized void cancelLocation(MAMapCallback<MAMapResult.LocationResult> callback) {

        locationCallbacks.remove(callback);
        // The client stops only when no waiter remains. Otherwise the cancelled callback simply
        // receives nothing while the fix continues for the others.
        if (locationCallbacks.size() == 0 && (client != null && client.isStarted())) {
            client.stopLocation();
            isLocationRunning = false;
        }
    }

    private synchronized void performLocationCallback() {
        Log.d(TAG, "performLocationCallback, size:" + locationCallbacks.size());
        MAMapCallback<MAMapResult.LocationResult> callback;
        // Draining empties the queue, so each queued callback is called once, and all of them
        // receive the same locationCache object.
        while ((callback = locationCallbacks.poll()) != null) {
            callback.onResult(locationCache.isSuccess, locationCache);
        }
    }

    /**
     * Example: a fix stored at time 1000 is still valid at 9000, because 8000 is within the
     * default 10000, and expires after 11000. A fix with a latitude or longitude at or below zero
     * is never valid, so it is never served from cache.
     */
    private boolean isLocationValid() {
        if (locationExpiredTime == 0) {
            locationExpiredTime = LOCATION_EXPIRED;
        }
        return locationCache != null && locationCache.valid()
                && ((ServerTime.getTime() - locationCache.time) <= locationExpiredTime);
    }

    /**
     * 定位的默认配置
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        option.setHttpTimeOut(LOCATION_EXPIRED);//可选，设置网络请求超时时间
        // One-shot mode makes each startLocation deliver a single answer to the listener, which
        // then stops the client.
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        return option;
    }

    public int getLocationExpiredTime() {
        return locationExpiredTime;
    }

    public void setLocationExpiredTime(int locationExpiredTime) {
        this.locationExpiredTime = locationExpiredTime;
    }

    /**
     * Restores the default window after setLocationExpiredTime has changed it.
     */
    public void initLocationExpiredTime() {
        if (locationExpiredTime != LOCATION_EXPIRED) {
            locationExpiredTime = LOCATION_EXPIRED;
        }
    }
}

/*
 * Fronts three services held by one shared instance: current location, address search and route
 * distance. getLocation and geoSearch pass straight through, while getDistance chains them. It
 * first gets the current location, then starts a search for the target address from the location
 * callback. It waits for that search on the AMap thread for at most FUTURE_TIME_OUT seconds, and
 * finally asks the distance service for the distance between the two points. Because the location
 * service object is shared, both getDistance variants set its cache time before asking for a
 * location.
 */
package com.tmall.mmaster2.mmodule.amap;

import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MAMap {

    public static final int FUTURE_TIME_OUT = 30;  //等待地址搜索结果的超时时间(单位：秒)

    private static final String TAG = "MAMap";
    //当前位置的定位服务
    private final MAMapLocation maMapLocation;
    //通过地名搜地点的服务
    private final MAMapGeoSearch maMapGeoSearch;
    //求2点距离的服务
    private final MAMapDistance maMapDistance;

    private static class SingletonHolder {
        private final static MAMap INSTANCE = new MAMap();
    }

    public static MAMap instance() {
        return SingletonHolder.INSTANCE;
    }

    private MAMap() {
        maMapLocation = new MAMapLocation();
        maMapGeoSearch = new MAMapGeoSearch();
        maMapDistance = new MAMapDistance();
    }

    /**
     * 获取当前位置
     *
     * @param callback 当前位置定位回调
     */
    public void getLocation(MAMapCallback<MAMapResult.LocationResult> callback) {
        maMapLocation.getLocation(callback);
    }

    /**
     * 获取当前位置
     *
     * @param cacheEnable 是否使用缓存
     * @param callback    当前位置定位回调
     */
    public void getLocation(boolean cacheEnable, MAMapCallback<MAMapResult.LocationResult> callback) {
        maMapLocation.getLocation(cacheEnable, callback);
    }

    /**
     * 取消单次定位请求
     */
    public void cancelLocation(MAMapCallback<MAMapResult.LocationResult> callback) {
        maMapLocation.cancelLocation(callback);
    }

    /**
     * 搜索地址
     *
     * @param name     地址名
     * @param callback 返回格式化地址结果回调
     */
    public void geoSearch(String name, MAMapCallback<MAMapResult.GeoSearchResult> callback) {
        maMapGeoSearch.search(name, callback);
    }

    /**
     * 计算当前位置与指定位置的距离
     *
     * @param locationAddr         指定位置
     * @param locationExpiredTime  获取当前位置时，定位服务缓存时间
     * @param callback             获取距离的回调
     */
    public void getDistance(String locationAddr, int locationExpiredTime, final MAMapCallback<MAMapResult.DistanceResult> callback) {
        //先设置定位服务缓存时间
        maMapLocation.setLocationExpiredTime(locationExpiredTime);

        // The success flag is not read; validity is judged below by valid() on each result. The
        // search starts only after a location arrives.
        maMapLocation.getLocation((success, locationResult) -> {
            Future<MAMapResult.GeoSearchResult> futureSearchResult = maMapGeoSearch.search(locationAddr);
            // The blocking wait runs on the AMap thread, not on the thread that delivered the
            // location.
            Async.runOnAMapThread(() -> {
                try {
                    // A search slower than 30 seconds throws TimeoutException and ends in the
                    // failure result below, as do interruption and a search that failed with an
                    // exception.
                    MAMapResult.GeoSearchResult geoSearchResult = futureSearchResult.get(FUTURE_TIME_OUT, TimeUnit.SECONDS);
                    if (!locationResult.valid() || !geoSearchResult.valid()) {
                        //2者其中一个无效，直接失败
                        Log.w(TAG, "invalid locationResult or geoSearchResult");
                    } else {
                        //2者均有效，计算距离
                        maMapDistance.getDistance(locationResult.getLatLonPoint(), geoSearchResult.getLatLonPoint(), callback);
                        // Returning here leaves the final callback to the distance service, so the
                        // failure block below runs only when a result is invalid or the wait
                        // threw.
                        return;
                    }
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    e.printStackTrace();
                }
                // Failure is reported with isSuccess false and code -1, the same shape
                // MAMapDistance uses when it cannot build its search object.
                MAMapResult.DistanceResult result1 = new MAMapResult.DistanceResult();
                result1.isSuccess = false;
                result1.code = -1;
                callback.onResult(false, result1);
            });
        });
    }

    /**
     * 计算当前位置与指定位置的距离(使用默认的定位服务缓存时间)
     *
     * @param locationAddr 指定位置
     * @param callback     当前位置与指定位置的距离，单位M
     */
    public void getDistance(String locationAddr, final MAMapCallback<MAMapResult.DistanceResult> callback) {
        // Unlike the overload above, this one calls initLocationExpiredTime before requesting the
        // location; the rest of the chain is the same.
        maMapLocation.initLocationExpiredTime();

        maMapLocation.getLocation((success, locationResult) -> {
            Future<MAMapResult.GeoSearchResult> futureSearchResult = maMapGeoSearch.search(locationAddr);
            Async.runOnAMapThread(() -> {
                try {
                    MAMapResult.GeoSearchResult geoSearchResult = futureSearchResult.get(FUTURE_TIME_OUT, TimeUnit.SECONDS);
                    if (!locationResult.valid() || !geoSearchResult.valid()) {
                        Log.w(TAG, "invalid locationResult or geoSearchResult");
                    } else {
                        //当前位置有效，指定位置有效,直接查询
                        maMapDistance.getDistance(locationResult.getLatLonPoint(), geoSearchResult.getLatLonPoint(), callback);
                        return;
                    }
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    e.printStackTrace();
                }
                MAMapResult.DistanceResult result1 = new MAMapResult.DistanceResult();
                result1.isSuccess = false;
                result1.code = -1;
                callback.onResult(false, result1);
            });
        });
    }
}

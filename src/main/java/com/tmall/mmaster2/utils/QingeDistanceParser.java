/*
 * Turns an address into geocoded coordinates plus the distance to it from the user's current
 * position, and reports once through a Callback. start first checks a static per-address cache,
 * then reuses a static user fix younger than one minute or asks QingeLocation for a new one.
 * search geocodes the address within the user's city code, onGeocodeSearched stores the point and
 * calls genDistance, and onDistanceSearched fills in the distance. The pending Result and Callback
 * are instance fields shared by these steps, so one request should finish before start is called
 * again on the same instance.
 */
package com.tmall.mmaster2.utils;

import android.content.Context;
import android.util.LruCache;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

import java.util.ArrayList;
import java.util.List;

public class QingeDistanceParser implements GeocodeSearch.OnGeocodeSearchListener, DistanceSearch.OnDistanceSearchListener {
    /**
     * 用户当前经纬度
     */
    private static double mUserLatitude = 0;
    /**
     * Position, city code and fix time are static, so every instance reuses one user fix; the zero
     * defaults fail the > 0 test in start and force a location request on the first call.
     */
    private static double mUserLongitude = 0;
    private static String mUserCity;
    /**
     * 有效期1分钟
     */
    private static final long locationRefreshTime = 1000 * 60;
    /**
     * Holds the moment start asked for the fix, not when it arrived, and is compared against
     * locationRefreshTime.
     */
    private static long mUserLocationTime = 0;
    private GeocodeSearch mGeocodeSearch;

    /**
     * Result being built for the current request; setSuccess hands it over and replaces it, while
     * setFail hands it over and keeps it.
     */
    private Result mResult;
    private Callback mCallback;
    /**
     * Shared by all instances, holding up to 999 successful Results keyed by the address string;
     * failures are never stored.
     */
    private static LruCache<String, Result> cache = new LruCache<>(999);
    private Context mContext;

    public interface Callback {
        void complete(Result result);
    }

    public class Result {
        public String name;
        public double latitude;
        public double longitude;
        public float distance;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only status 1000 with a non-empty address list is accepted, and its first match is used;
        // any other outcome ends the request through setFail.
        if (i == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
            LatLonPoint llp = geocodeAddress.getLatLonPoint();
            mResult.latitude = llp.getLatitude();
            mResult.longitude = llp.getLongitude();

            /**
             * 开始计算距离
             */
            genDistance();
        } else {
            setFail();
        }
    }

    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int errorCode) {
        // errorCode is not checked here; any non-empty result list is accepted and its first
        // item's distance stored.
        if (distanceResult != null && distanceResult.getDistanceResults() != null
                && distanceResult.getDistanceResults().size() > 0) {
            DistanceItem di = distanceResult.getDistanceResults().get(0);
            mResult.distance = di.getDistance();
            setSuccess();
        } else {
            setFail();
        }
    }

    public QingeDistanceParser(Context context) throws AMapException {
        mContext = context;
        mResult = new Result();
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void start(String address, Callback callback) {
        // A cache hit completes before start returns and leaves mResult and mCallback untouched.
        Result cacheResult = cache.get(address);
        if (cacheResult != null) {
            callback.complete(cacheResult);
        } else {
            mResult.name = address;
            mCallback = callback;
            final long currentTime = System.currentTimeMillis();
            /**
             * 判定缓存
             */
            if (mUserLatitude > 0 && mUserLongitude > 0 && currentTime - mUserLocationTime < locationRefreshTime) {
                search();
            } else {
                QingeLocation location = new QingeLocation(mContext);
                location.setHighAccuracy(true);
                location.setNeedAddress(true);
                location.start(new QingeLocation.Callback() {
                    @Override
                    public void success(QingeLocation.Result result) {
                        try {
                            mUserCity = result.address.getString("cityCode");
                            mUserLatitude = result.coords.getDouble("latitude");
                            mUserLongitude = result.coords.getDouble("longitude");
                            // Using the time start was called rather than the arrival time makes
                            // the fix expire slightly less than a minute after it arrives.
                            mUserLocationTime = currentTime;
                            search();
                        } catch (Exception e) {
                            setFail();
                        }
                    }

                    @Override
                    public void error(QingeLocation.Result result) {
                        setFail();
                    }
                });
            }
        }
    }

    private void setSuccess() {
        Result result = mResult;
        // A fresh Result is installed before the callback runs, so a start made from inside
        // complete does not write into the object just delivered.
        mResult = new Result();
        cache.put(result.name, result);
        mCallback.complete(result);
    }

    private void setFail() {
        // The same mResult is delivered and kept, with distance still 0 and coordinates as
        // geocoding last set them; nothing is cached.
        mCallback.complete(mResult);
    }


    private void search() {
        // The city code from the user's fix narrows the geocode search.
        GeocodeQuery query = new GeocodeQuery(mResult.name, mUserCity);
        mGeocodeSearch.getFromLocationNameAsyn(query);
    }

    private void genDistance() {
        DistanceSearch dinstanceSearch;
        try {
            // A DistanceSearch is built for each request; if construction fails, the request ends
            // through setFail.
            dinstanceSearch = new DistanceSearch(mContext);
        } catch (AMapException e) {
            setFail();
            return;
        }
        dinstanceSearch.setDistanceSearchListener(this);
        DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
        List<LatLonPoint> list = new ArrayList<LatLonPoint>();
        // The user's fix is the single origin, so the first item read in onDistanceSearched
        // belongs to this destination.
        list.add(new LatLonPoint(mUserLatitude, mUserLongitude));
        distanceQuery.setOrigins(list);
        LatLonPoint d = new LatLonPoint(mResult.latitude, mResult.longitude);
        distanceQuery.setDestination(d);
        distanceQuery.setType(1);
        dinstanceSearch.calculateRouteDistanceAsyn(distanceQuery);
    }

    public void destroy() {

    }
}

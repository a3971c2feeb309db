/*
 * Looks up the coordinates of an address through AMap geocoding and reports them once through a
 * Callback, with null on failure. start answers from a static cache of up to 999 addresses when it
 * can. Otherwise it stores the callback and address and sends an asynchronous query with an empty
 * city, which onGeocodeSearched completes. The pending callback and address are single instance
 * fields, so a second start before the answer arrives replaces them.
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

public class QingeGeoParser implements GeocodeSearch.OnGeocodeSearchListener {
    private GeocodeSearch mGeocodeSearch;
    private Callback mCallback;
    private String mName;
    private static LruCache<String, Result> cache = new LruCache<String, Result>(999);
    private Context mContext;

    public interface Callback {
        void complete(Result result);
    }

    public class Result {
        public String name;
        public double latitude;
        public double longitude;
    }

    public QingeGeoParser(Context context) throws AMapException {
        mContext = context;
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void start(String address, Callback callback) {
        Result cacheResult = cache.get(address);
        // A cache hit completes before start returns and leaves the pending fields untouched.
        if (cacheResult != null) {
            callback.complete(cacheResult);
        } else {
            mCallback = callback;
            mName = address;
            GeocodeQuery query = new GeocodeQuery(address, "");
            mGeocodeSearch.getFromLocationNameAsyn(query);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (i == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
            LatLonPoint llp = geocodeAddress.getLatLonPoint();
            // Only latitude and longitude are filled; the address serves as the cache key while
            // name stays null.
            Result result = new Result();
            result.latitude = llp.getLatitude();
            result.longitude = llp.getLongitude();
            cache.put(mName, result);
            mCallback.complete(result);
        } else {
            // Failures deliver null and are not cached, so the same address is queried again on
            // the next call.
            mCallback.complete(null);
        }
    }
}

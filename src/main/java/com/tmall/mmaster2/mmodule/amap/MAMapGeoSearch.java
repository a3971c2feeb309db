/*
 * Turns a place name into latitude and longitude through the AMap geocoding service, either by
 * callback or by Future. The constructor records privacy consent, creates one GeocodeSearch and
 * registers a single shared listener. The callback path attaches the caller's callback to an
 * MGeocodeQuery subclass so that listener can route the asynchronous answer back to the right
 * caller. Both paths consult an LRU cache before querying and pass answers through castResult,
 * which builds the result object and caches only successful lookups. The Future path runs its
 * blocking lookup on the AMap thread supplied by Async.
 */
package com.tmall.mmaster2.mmodule.amap;

import android.text.TextUtils;
import android.util.LruCache;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.ServerTime;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 输入地址返回经纬度
 */
public class MAMapGeoSearch {

    private static final String TAG = "MAMapGeoSearch";

    private GeocodeSearch geocodeSearch;//地址位置转经纬度识别
    /**
     * Holds up to 128 successful lookups keyed by location name. Failures are never stored, so a
     * failed name is queried again on the next call. Entries leave only when the LRU capacity
     * pushes them out.
     */
    private final LruCache<String, MAMapResult.GeoSearchResult> genResultCache = new LruCache<>(128);

    /**
     * 地址/经纬度搜索监听
     */
    private final GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
            // The requester is recovered from the query object itself. A result whose query is not
            // an MGeocodeQuery has no callback to receive it, so it is only logged.
            if (geocodeResult != null && geocodeResult.getGeocodeQuery() instanceof MGeocodeQuery) {
                MGeocodeQuery query = (MGeocodeQuery) geocodeResult.getGeocodeQuery();
                // castResult caches a successful answer before the callback below runs, so a
                // repeat request for the same name is served from the cache.
                MAMapResult.GeoSearchResult result = castResult(query, geocodeResult.getGeocodeAddressList(), code);
                MAMapCallback callBack = ((MGeocodeQuery) geocodeResult.getGeocodeQuery()).callback;
                if (callBack == null) {
                    Log.w(TAG, "geocodeResult.getGeocodeQuery().callback is null");
                } else {
                    callBack.onResult(result.isSuccess, result);
                }
            } else {
                Log.e(TAG, "geocodeResult is null or geocodeResult.getGeocodeQuery() not instanceof MGeocodeQuery!");
            }
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
            //do nothing
        }
    };

    MAMapGeoSearch() {
        // Privacy consent is recorded before GeocodeSearch is constructed. The constructor below
        // can throw AMapException, which is why it sits in a try.
        ServiceSettings.updatePrivacyShow(AppInfo.getApplication(), true, true);
        ServiceSettings.updatePrivacyAgree(AppInfo.getApplication(), true);
        try {
            // If creation throws, geocodeSearch stays null. Both the async search and the Future
            // search then return a failed result with code -1.
            geocodeSearch = new GeocodeSearch(AppInfo.getApplication());
        } catch (AMapException ignored) {
        }

        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        }
    }

    /**
     * 异步查询位置名对应的经纬度，结果通过回调返回
     */
    public void search(String location, MAMapCallback<MAMapResult.GeoSearchResult> resultCallback) {

        // An empty or null name is answered at once with a failed result whose code, name and time
        // keep their defaults. resultCallback must not be null on any path.
        if (TextUtils.isEmpty(location)) {
            MAMapResult.GeoSearchResult geoSearchResult = new MAMapResult.GeoSearchResult();
            geoSearchResult.isSuccess = false;
            resultCallback.onResult(false, geoSearchResult);
            return;
        }

        // A cache hit calls back synchronously on the caller's thread, while a miss calls back
        // later from the shared listener.
        MAMapResult.GeoSearchResult cacheResult = genResultCache.get(location);
        if (cacheResult != null) {
            resultCallback.onResult(cacheResult.isSuccess, cacheResult);
            return;
        }

        MGeocodeQuery query = new MGeocodeQuery(location, "");
        // Attaching the callback to the query is what lets onGeocodeSearched deliver this
        // particular answer to this caller.
        query.callback = resultCallback;
        // With no geocodeSearch the query is not sent and resultCallback gets a failed result with code -1.
        if (geocodeSearch != null) {
            geocodeSearch.getFromLocationNameAsyn(query);
        } else {
            MAMapResult.GeoSearchResult geoSearchResult = new MAMapResult.GeoSearchResult();
            geoSearchResult.isSuccess = false;
            geoSearchResult.name = location;
            geoSearchResult.code = -1;
            geoSearchResult.time = ServerTime.getTime();
            resultCallback.onResult(false, geoSearchResult);
        }
    }

    /**
     * 在高德线程上查询位置名对应的经纬度，结果通过Future返回
     */
    public Future<MAMapResult.GeoSearchResult> search(final String location) {

        // The query is built on the calling thread, while the cache check and the lookup run later
        // on the AMap thread.
        final MGeocodeQuery query = new MGeocodeQuery(location, "");
        return Async.runOnAMapThread(new Callable<MAMapResult.GeoSearchResult>() {
            @Override
            public MAMapResult.GeoSearchResult call() {

                MAMapResult.GeoSearchResult cacheResult = genResultCache.get(location);
                if (cacheResult != null) {
                    return cacheResult;
                }

                try {
                    if (geocodeSearch != null) {
                        // getFromLocationName blocks and reports failure by throwing, so reaching
                        // castResult means the call returned and CODE_AMAP_SUCCESS is passed. An
                        // empty list still yields a failed result there.
                        List<GeocodeAddress> resultList = geocodeSearch.getFromLocationName(query);
                        return castResult(query, resultList, AMapException.CODE_AMAP_SUCCESS);
                    }
                    MAMapResult.GeoSearchResult geoSearchResult = new MAMapResult.GeoSearchResult();
                    geoSearchResult.isSuccess = false;
                    geoSearchResult.name = location;
                    geoSearchResult.code = -1;
                    geoSearchResult.time = ServerTime.getTime();
                    return geoSearchResult;
                } catch (AMapException e) {
                    e.printStackTrace();
                    MAMapResult.GeoSearchResult geoSearchResult = new MAMapResult.GeoSearchResult();
                    geoSearchResult.isSuccess = false;
                    geoSearchResult.name = location;
                    geoSearchResult.code = e.getErrorCode();
                    geoSearchResult.time = ServerTime.getTime();
                    return geoSearchResult;
                }
            }
        });
    }

    /**
     * Builds the result for both search paths. Code, name and time are always set. Success
     * requires the code to equal CODE_AMAP_SUCCESS and the list to be non-empty. For example, a
     * success code with three addresses gives isSuccess true and the first address's coordinates.
     * The same code with an empty list gives isSuccess false and coordinates 0, 0.
     */
    private MAMapResult.GeoSearchResult castResult(MGeocodeQuery query, List<GeocodeAddress> resultList, int code) {
        String name = query != null ? query.getLocationName() : "";

        MAMapResult.GeoSearchResult geoSearchResult = new MAMapResult.GeoSearchResult();
        geoSearchResult.code = code;
        geoSearchResult.name = name;
        geoSearchResult.time = ServerTime.getTime();

        //根据请求的resultList结果检查查询结果
        if (code != AMapException.CODE_AMAP_SUCCESS || resultList == null || resultList.size() == 0) {
            geoSearchResult.isSuccess = false;
            geoSearchResult.latitude = 0;
            geoSearchResult.longitude = 0;
            return geoSearchResult;
        }

        LatLonPoint latLonPoint = resultList.get(0).getLatLonPoint();
        geoSearchResult.isSuccess = true;
        geoSearchResult.latitude = latLonPoint.getLatitude();
        geoSearchResult.longitude = latLonPoint.getLongitude();
        // The key is the query's location name, the same string both search methods use to look up
        // the cache.
        genResultCache.put(geoSearchResult.name, geoSearchResult);

        return geoSearchResult;
    }

    /**
     * Carries the caller's callback alongside the query so the shared listener can deliver each
     * asynchronous answer. The Future path never sets it.
     */
    static class MGeocodeQuery extends GeocodeQuery {

        private MAMapCallback<MAMapResult.GeoSearchResult> callback;

        public MGeocodeQuery(String locationName, String cidName) {
            super(locationName, cidName);
        }
    }
}

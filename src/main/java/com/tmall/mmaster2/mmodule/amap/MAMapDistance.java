/*
 * Computes the driving distance from a start point to a destination with the AMap DistanceSearch
 * service. It works either asynchronously, through a listener that calls back a MAMapCallback, or
 * as a Future whose blocking search runs on the AMap thread. Both forms set the SDK privacy flags,
 * build their query with createQuery and convert the SDK result with castResult. When the search
 * object cannot be built, they produce a failed result with code -1 and the current server time.
 * castResult may return null, so callers can receive a null result.
 */
package com.tmall.mmaster2.mmodule.amap;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.ServerTime;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 计算2点的距离服务
 */
public class MAMapDistance {

    private static final String TAG = "MAMapDistance";

    MAMapDistance() {

    }

    /*
     创建所有服务都需要的查询对象。
     */
    private DistanceSearch.DistanceQuery createQuery(LatLonPoint locationResult, LatLonPoint geoSearchResult) {
        DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
        // Only one origin is added, so castResult reads origins.get(0) as the start point.
        query.addOrigins(locationResult);//出发点，支持多个起点
        query.setDestination(geoSearchResult);//目的地
        //设置测量方式，支持直线和驾车
        //距离测量的方式类型，1表示驾车距离，0表示直线距离
        query.setType(1);
        return query;
    }

    /**
     * 计算2点距离M
     *
     * @param locationResult 起始点
     * @param geoSearchResult 目的点
     * @param callback 返回结果可能为空
     */
    public void getDistance(LatLonPoint locationResult, LatLonPoint geoSearchResult, MAMapCallback<MAMapResult.DistanceResult> callback) {
        // The privacy flags are set on every call, before the DistanceSearch below is built.
        ServiceSettings.updatePrivacyShow(AppInfo.getApplication(), true, true);
        ServiceSettings.updatePrivacyAgree(AppInfo.getApplication(), true);
        DistanceSearch dist = null;
        try {
            // An exception from the constructor is dropped and leaves dist null, which leads to
            // the failure callback instead of a search.
            dist = new DistanceSearch(AppInfo.getApplication());
        } catch (Exception ignore) {}
        if (dist != null) {
            dist.setDistanceSearchListener(new MOnDistanceSearchListener(callback));
            // The result arrives later in MOnDistanceSearchListener, which converts it with
            // castResult and calls the callback.
            dist.calculateRouteDistanceAsyn(createQuery(locationResult, geoSearchResult));
        } else {
            MAMapResult.DistanceResult result = new MAMapResult.DistanceResult();
            result.isSuccess = false;
            result.code = -1;
            result.time = ServerTime.getTime();
            callback.onResult(false, result);
        }
    }

    /**
     * 计算2点距离M
     *
     * @param locationResult 起始点
     * @param geoSearchResult 目的点
     * @return 2点之间的距离M
     */
    public Future<MAMapResult.DistanceResult> getDistance(LatLonPoint locationResult, LatLonPoint geoSearchResult) {
        ServiceSettings.updatePrivacyShow(AppInfo.getApplication(), true, true);
        ServiceSettings.updatePrivacyAgree(AppInfo.getApplication(), true);
        DistanceSearch distanceSearch = null;
        try{
            // If construction throws AMapException, distanceSearch stays null and the Callable
            // returns the code -1 failure result.
            distanceSearch=new DistanceSearch(AppInfo.getApplication());
        }catch (AMapException e){
        }
        // The query is built on the calling thread; only the search itself runs inside the
        // Callable.
        DistanceSearch.DistanceQuery query=createQuery(locationResult,geoSearchResult);
        DistanceSearch finalDistanceSearch = distanceSearch;
        return Async.runOnAMapThread(new Callable<MAMapResult.DistanceResult>() {
            @Override
            public MAMapResult.DistanceResult call() {
                try {
                    if (finalDistanceSearch != null) {
                        DistanceResult distanceResult = finalDistanceSearch.calculateRouteDistance(query);
                        // The synchronous search has no status code of its own, so 1000 is passed,
                        // and success then depends only on a non-empty result list.
                        return castResult(distanceResult, 1000);
                    } else {
                        MAMapResult.DistanceResult result = new MAMapResult.DistanceResult();
                        result.isSuccess = false;
                        result.code = -1;
                        result.time = ServerTime.getTime();
                        return result;
                    }
                } catch (AMapException e) {
                    e.printStackTrace();
                    MAMapResult.DistanceResult result = new MAMapResult.DistanceResult();
                    result.isSuccess = false;
                    // The SDK error code replaces -1 here, so callers can tell an SDK failure from
                    // a missing search object.
                    result.code = e.getErrorCode();
                    result.time = ServerTime.getTime();
                    return result;
                }
            }
        });

    }

    /**
     * 将计算距离结果转换成自己定义的结果格式
     *
     * @param distanceResult 原结果
     */
    private MAMapResult.DistanceResult castResult(DistanceResult distanceResult, int code) {
        // A null result, or one whose query is not a DistanceQuery, yields null rather than a
        // failed result.
        if (distanceResult == null || !(distanceResult.getDistanceQuery() instanceof DistanceSearch.DistanceQuery)) {
            Log.e(TAG, "distanceResult is null or distanceResult.getDistanceQuery() not instanceof MDistanceQuery!");
            return null;
        } else {
            DistanceSearch.DistanceQuery distanceQuery = distanceResult.getDistanceQuery();
            if (distanceQuery == null) {
                Log.e(TAG, "query is null!");
                return null;
            }

            MAMapResult.DistanceResult result = new MAMapResult.DistanceResult();
            result.code = code;
            // Example: code 1000 with two distance items takes the first item's distance and marks
            // success. Code 1000 with an empty list, or any other code, gives isSuccess false with
            // distance and coordinates left unset.
            if (code == 1000 &&
                    distanceResult.getDistanceResults() != null && distanceResult.getDistanceResults().size() != 0) {
                DistanceItem distanceItem = distanceResult.getDistanceResults().get(0);
                result.isSuccess = true;
                result.distance = distanceItem.getDistance();

                // Start coordinates come from the first origin and are left unset when the query
                // has none.
                List<LatLonPoint> origins = distanceQuery.getOrigins();
                if (null != origins && origins.size() > 0) {
                    LatLonPoint latLonPoint = origins.get(0);
                    result.latitude = latLonPoint.getLatitude();
                    result.longitude = latLonPoint.getLongitude();
                }

                LatLonPoint destinationPoint = distanceQuery.getDestination();
                if (null != destinationPoint) {
                    result.destLatitude = distanceQuery.getDestination().getLatitude();
                    result.destLongitude = distanceQuery.getDestination().getLongitude();
                }
            } else {
                result.isSuccess = false;
            }

            return result;
        }
    }

    /**
     * 距离计算结果回调监听
     */
    private class MOnDistanceSearchListener implements DistanceSearch.OnDistanceSearchListener {

        private final MAMapCallback<MAMapResult.DistanceResult> callback;

        MOnDistanceSearchListener(MAMapCallback<MAMapResult.DistanceResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onDistanceSearched(DistanceResult distanceResult, int code) {
            MAMapResult.DistanceResult result = castResult(distanceResult, code);
            // A null from castResult is passed on as (false, null), so the callback must handle a
            // null result.
            callback.onResult(result != null && result.isSuccess, result);
        }
    }
}

package com.tmall.mmaster2.utils;

import android.content.Context;

import com.tmall.mmaster2.mmodule.amap.MAMap;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;

import org.json.JSONObject;

/**
 * One location fix for the legacy distance parser, through MAMap, given back the way the page's
 * geolocation reports it: coords {latitude, longitude, accuracy} and address {city, cityCode,
 * district, adCode, address}.
 */
public class QingeLocation {
    private final Context context;
    private boolean highAccuracy;
    private boolean needAddress;

    public QingeLocation(Context context) {
        this.context = context;
    }

    public void setHighAccuracy(boolean highAccuracy) {
        this.highAccuracy = highAccuracy;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * A fresh fix when high accuracy is asked for, else a recent cached one may do.
     */
    public void start(final Callback callback) {
        MAMap.instance().getLocation(!highAccuracy, (isSuccess, location) -> {
            Result result = new Result();
            try {
                result.coords.put("latitude", location.latitude);
                result.coords.put("longitude", location.longitude);
                result.coords.put("accuracy", location.accuracy);
                if (needAddress) {
                    result.address.put("city", location.city);
                    result.address.put("cityCode", location.cityCode);
                    result.address.put("district", location.district);
                    result.address.put("adCode", location.adCode);
                    result.address.put("address", location.address);
                }
            } catch (Exception e) {
                isSuccess = false;
            }
            if (isSuccess && location.valid()) {
                callback.success(result);
            } else {
                callback.error(result);
            }
        });
    }

    public static class Result {
        public JSONObject coords = new JSONObject();
        public JSONObject address = new JSONObject();
    }

    public interface Callback {
        void success(Result result);

        void error(Result result);
    }
}

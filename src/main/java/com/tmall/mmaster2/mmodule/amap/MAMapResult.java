/*
 * Plain result holders for the AMap location and search code. The base carries the success flag,
 * query time, error code and coordinates. The subclasses add location details, the searched name,
 * or a destination with its distance.
 */
package com.tmall.mmaster2.mmodule.amap;

import com.amap.api.services.core.LatLonPoint;

public class MAMapResult {

    public boolean isSuccess;
    public long time;//查询时间
    public int code;//errorCode

    public double latitude;//纬度
    public double longitude;//经度

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(latitude, longitude);
    }

    /**
     * Both coordinates must be strictly positive, so the 0, 0 written for a failed answer counts
     * as invalid.
     */
    public boolean valid() {
        return latitude > 0 && longitude > 0;
    }

    public static class LocationResult extends MAMapResult {
        public String msg;
        public String address;
        public String adCode;
        public String district;
        public String city;
        public String cityCode;
        public float accuracy;
        public int locationType;
    }

    public static class GeoSearchResult extends MAMapResult {
        public String name;
    }

    public static class DistanceResult extends MAMapResult {

        public String name;
        public double destLatitude;//纬度
        public double destLongitude;//经度
        public float distance;
    }
}

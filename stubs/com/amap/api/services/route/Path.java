/*
 * Stand-in for the AMap search SDK's Path: one route as a line of points with its length in metres.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class Path {
    private final List<LatLonPoint> polyline;
    private final float distance;

    Path(List<LatLonPoint> polyline) {
        this.polyline = polyline;
        float d = 0;
        for (int i = 1; i < polyline.size(); i++) {
            d += (float) DistanceSearch.haversine(polyline.get(i - 1), polyline.get(i));
        }
        this.distance = d;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }
}

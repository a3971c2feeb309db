/*
 * Stand-in for the AMap search SDK's DrivePath: a driving route (see RouteSearch for how it is made).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath extends Path {
    DrivePath(List<LatLonPoint> polyline) {
        super(polyline);
    }
}

/*
 * Stand-in for the AMap search SDK's TruckPath: a truck route (see RouteSearch for how it is made).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TruckPath extends Path {
    TruckPath(List<LatLonPoint> polyline) {
        super(polyline);
    }
}

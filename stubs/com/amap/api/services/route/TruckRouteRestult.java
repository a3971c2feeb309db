/*
 * Stand-in for the AMap search SDK's TruckRouteRestult (the SDK's spelling): the paths of a truck route search.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TruckRouteRestult extends RouteResult {
    private final List<TruckPath> paths;

    TruckRouteRestult(LatLonPoint start, LatLonPoint target, List<TruckPath> paths) {
        super(start, target);
        this.paths = paths;
    }

    public List<TruckPath> getPaths() {
        return paths;
    }
}

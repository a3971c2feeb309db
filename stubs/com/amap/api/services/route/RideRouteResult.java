/*
 * Stand-in for the AMap search SDK's RideRouteResult: only named by RouteSearch.OnRouteSearchListener; the app makes
 * no such search.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}

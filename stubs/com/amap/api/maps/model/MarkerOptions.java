/*
 * Stand-in for the AMap map SDK's MarkerOptions: position and title of a marker.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}

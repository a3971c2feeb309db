/*
 * Stand-in for the AMap map SDK's Polyline: a line the map keeps until removed.
 */
package com.amap.api.maps.model;

public final class Polyline {
    private final PolylineOptions options;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}

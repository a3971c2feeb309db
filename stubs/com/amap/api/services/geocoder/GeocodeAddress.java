/*
 * Stand-in for the AMap search SDK's GeocodeAddress: one geocode hit (its point and formatted address).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint latLonPoint;
    private final String formatAddress;

    GeocodeAddress(LatLonPoint latLonPoint, String formatAddress) {
        this.latLonPoint = latLonPoint;
        this.formatAddress = formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}

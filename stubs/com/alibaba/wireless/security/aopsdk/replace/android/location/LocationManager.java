/*
 * Stand-in for the security SDK's privacy-audited replacement of android.location.LocationManager: it hands the call
 * on to Android's own API.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.location;

import android.location.LocationListener;

public final class LocationManager {

    private LocationManager() {
    }

    @SuppressWarnings("MissingPermission")
    public static void requestLocationUpdates(android.location.LocationManager manager, String provider,
            long minTimeMs, float minDistanceM, LocationListener listener) {
        manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener);
    }
}

/*
 * Stand-in for the security SDK's privacy-audited replacement of android.location.Location: it hands the call on to
 * Android's own API.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.location;

public final class Location {

    private Location() {
    }

    public static double getLatitude(android.location.Location location) {
        return location.getLatitude();
    }

    public static double getLongitude(android.location.Location location) {
        return location.getLongitude();
    }
}

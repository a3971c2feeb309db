/*
 * Checks MAMapUI's geocode and distance lookups under Robolectric, using a Geocoder shadow that
 * knows two fixed places. The test geocodes the first place and feeds that position to the
 * location manager as a GPS fix. It then asks for the distance to the second place and compares it
 * with Location.distanceBetween on the same coordinates. Answers are posted back to the main
 * looper, so each lookup writes into a one-element array that await polls while idling the looper.
 */
package com.tmall.mmaster2.mmodule.amap;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tmall.mmaster2.utils.MAMapUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MAMapTest.ShadowPlaceGeocoder.class)
public class MAMapTest {

    private static final String LAKE = "浙江省杭州市西湖区西湖";
    private static final String SQUARE = "上海市黄浦区人民广场";

    /** Robolectric's own Geocoder answers the same list to every name; this one knows places by name. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Maps a name to {latitude, longitude}; lookups use the exact name string as the key.
         */
        private static final Map<String, double[]> PLACES = new HashMap<>();

        static {
            PLACES.put(LAKE, new double[]{30.2431, 120.1500});
            PLACES.put(SQUARE, new double[]{31.2304, 121.4737});
        }

        @Implementation
        protected static boolean isPresent() {
            // Geocoder.isPresent reports true, so code that checks it goes on to the lookup.
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // Answers with one address for a known name and an empty list for anything else,
            // calling the listener directly on the calling thread.
            List<Address> found = new ArrayList<>();
            double[] p = PLACES.get(name);
            if (p != null) {
                Address a = new Address(Locale.CHINA);
                a.setAddressLine(0, name);
                a.setLatitude(p[0]);
                a.setLongitude(p[1]);
                found.add(a);
            }
            listener.onGeocode(found);
        }

        @Implementation
        protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener listener) {
            // Reverse lookups always answer with an empty list.
            listener.onGeocode(new ArrayList<>());
        }
    }

    @Test
    public void distanceFromWhereTheWorkerStandsToAnAddress() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Grants fine location and enables the GPS provider, so the simulated fix below can be
        // delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The worker stands at the first address: geocode it, then the device reports that fix.
        MAMapResult.GeoSearchResult[] here = new MAMapResult.GeoSearchResult[1];
        MAMapUI.instance().geoSearch(LAKE, (ok, r) -> here[0] = r);
        await(here);
        assertTrue(here[0].isSuccess);

        MAMapResult.DistanceResult[] dist = new MAMapResult.DistanceResult[1];
        // The distance request is made before any fix exists, so the lookup has to wait for the
        // location update supplied next.
        MAMapUI.instance().getDistance(SQUARE, (ok, r) -> dist[0] = r);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(here[0].latitude);
        fix.setLongitude(here[0].longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        await(dist);

        float[] expected = new float[1];
        Location.distanceBetween(30.2431, 120.1500, 31.2304, 121.4737, expected);
        assertTrue(dist[0].isSuccess);
        // The tolerance is 0.5% of the expected distance. The two points are about 168 km apart,
        // so the allowed error is roughly 840 m.
        assertEquals(expected[0], dist[0].distance, expected[0] * 0.005);
        assertEquals(31.2304, dist[0].destLatitude, 1e-6);
        // The result's own longitude is the worker's position at the first place, while
        // destLatitude belongs to the second place.
        assertEquals(120.1500, dist[0].longitude, 1e-6);

        // An address no geocoder knows: the distance fails with MAMap's own code.
        dist[0] = null;
        MAMapUI.instance().getDistance("无此地址", (ok, r) -> dist[0] = r);
        await(dist);
        assertFalse(dist[0].isSuccess);
        assertEquals(-1, dist[0].code);
    }

    /** Runs the main looper until the background lookups have answered (they post back to it). */
    private static void await(Object[] slot) throws InterruptedException {
        // Up to 500 rounds with 10 ms sleeps, so about five seconds plus idle time, before the
        // assertion reports no answer.
        for (int i = 0; i < 500 && slot[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (slot[0] == null) {
                Thread.sleep(10);
            }
        }
        assertTrue("no answer", slot[0] != null);
    }
}

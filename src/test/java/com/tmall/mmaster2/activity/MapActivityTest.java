/*
 * Drives the map screen under Robolectric, with the geocoder replaced by a shadow. The first test
 * sets up a simulated GPS fix and opens the screen with an address and radius. It checks the
 * address text, the radius circle, and where the navigate button leads, first without and then
 * with the map app's package installed. The second test loads a page in WebViewActivity, sends a
 * WindVane embed request for a map and checks the route polyline through the given waypoint.
 * open() blocks until the geocode text appears, and find() searches a view tree for a type.
 */
package com.tmall.mmaster2.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.mmodule.amap.MAMapTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MAMapTest.ShadowPlaceGeocoder.class)
public class MapActivityTest {

    /**
     * The destination address; the navigation intent must carry it back unchanged as dname.
     */
    private static final String LAKE = "浙江省杭州市西湖区西湖";

    @Test
    public void destinationAndRadiusAreDrawnAndNavigateOpensTheMapAppOrItsWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a simulated fix are all in place before the
        // screen is built, so the screen can obtain the fix as soon as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        // As QgApp.showMap starts it when it cannot plan a route.
        Activity map = open(app, LAKE, 500);
        assertEquals(LAKE, ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        View navigate = map.findViewById(R.id.iv_open_navigate);
        assertEquals(View.VISIBLE, navigate.getVisibility());
        AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertNotNull(aMap.getCameraBounds());
        // The first circle is the radius ring: it must have the 500 passed to open() and be
        // centred on the simulated fix's latitude 30.2741, not on the destination.
        CircleOptions circle = aMap.getCircles().get(0);
        assertEquals(500, circle.getRadius(), 0);
        assertEquals(30.2741, circle.getCenter().latitude, 1e-6);

        // No map app: the web map is offered and opens in the app's web page.
        navigate.performClick();
        // The offer shows as the latest dialog, and its okBtn is taken as acceptance.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Intent web = shadowOf(map).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://wap.amap.com/", web.getStringExtra("url"));

        // With the map app installed, navigation goes to it with the destination's coordinates.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Only a package record under that name is installed; the next click must then start a
        // VIEW intent for the amapuri scheme instead of showing the offer.
        shadowOf(app.getPackageManager()).installPackage(amap);
        navigate.performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("amapuri", route.getData().getScheme());
        // dlat is compared as text, so the intent must hold exactly 30.2431, the destination's
        // latitude, and not the user's 30.2741.
        assertEquals("30.2431", route.getData().getQueryParameter("dlat"));
        assertEquals(LAKE, route.getData().getQueryParameter("dname"));

        // An address no geocoder knows: a failure text and no navigate button.
        Activity unknown = open(app, "无此地址", 0);
        assertEquals("很抱歉，定位失败", ((TextView) unknown.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(View.GONE, unknown.findViewById(R.id.iv_open_navigate).getVisibility());
    }

    @Test
    public void routeMapInAPageDrawsTheSearchedRouteThroughItsWaypoint() {
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost/msf-content/app/route.html";
        Activity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url)).setup().get();
        // find() walks the decor view depth-first and returns the first WVUCWebView, or null if
        // there is none.
        WVUCWebView web = find(page.getWindow().getDecorView(), WVUCWebView.class);

        // The page asks for the "map" embed the way WindVane's script does.
        String create = "hybrid://WVEmbed:7/create?{\"type\":\"map\",\"id\":\"route\",\"params\":{"
                + "\"startCoordinate\":{\"latitude\":30.27,\"longitude\":120.15},"
                + "\"passingCoordinates\":[{\"latitude\":30.5,\"longitude\":120.6}],"
                + "\"destinationCoordinate\":{\"latitude\":31.23,\"longitude\":121.47}}}";
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, url, create, "wv_hybrid:", new JsPromptResult(answered -> { })));
        shadowOf(Looper.getMainLooper()).idle();

        // The MapView is looked for inside the web view's own tree, where the embed request must
        // have placed it.
        AMap aMap = find(web, MapView.class).getMap();
        List<LatLng> route = aMap.getPolylines().get(0).getOptions().getPoints();
        // Three points are the start, the one waypoint and the destination: index 1 must carry the
        // waypoint's latitude 30.5 and index 2 the destination's longitude 121.47.
        assertEquals(3, route.size());
        assertEquals(30.5, route.get(1).latitude, 1e-9);
        assertEquals(121.47, route.get(2).longitude, 1e-9);
    }

    /**
     * Depth-first search that tests the view itself first and returns the first instance of type.
     * The loop condition ends at once for a view that is not a ViewGroup; null means no match
     * anywhere below.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the map screen with QgApp.showMap's extras and waits for the geocode to be drawn. */
    private static Activity open(Context app, String address, int radius) throws InterruptedException {
        Intent intent = new Intent(app, MapActivity.class)
                .putExtra("destAddress", address)
                .putExtra("userRadius", radius);
        Activity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        TextView text = map.findViewById(R.id.tv_address);
        // Up to 500 rounds of running the main looper and sleeping 10 ms, about five seconds of
        // real time. The loop ends as soon as the address or the failure text is set.
        for (int i = 0; i < 500 && text.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no geocode", text.getText().length() > 0);
        return map;
    }
}

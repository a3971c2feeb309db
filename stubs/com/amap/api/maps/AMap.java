/*
 * Stand-in for the AMap map SDK's AMap controller. The map is a renderer, so this plain stand-in keeps
 * what it is given (camera, circles, markers, lines, location-dot settings, listeners) and draws nothing;
 * getMyLocation is Android's last known position while the location dot is enabled.
 */
package com.amap.api.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final Context mContext;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<CircleOptions> mCircles = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private boolean mMyLocationEnabled;
    private LatLng mCameraTarget;
    private LatLngBounds mCameraBounds;
    OnMapLoadedListener mMapLoadedListener;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    AMap(Context context) {
        mContext = context;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return mMyLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    @SuppressLint("MissingPermission")
    public Location getMyLocation() {
        if (!mMyLocationEnabled
                || mContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraTarget = update.target;
        mCameraBounds = update.bounds;
    }

    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public LatLngBounds getCameraBounds() {
        return mCameraBounds;
    }

    /**
     * This returns nothing, whereas the SDK returns a Circle handle for the new circle.
     */
    public void addCircle(CircleOptions options) {
        mCircles.add(options);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public List<CircleOptions> getCircles() {
        return mCircles;
    }

    /**
     * Every marker not removed counts, whatever area the stored camera covers.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker m : mMarkers) {
            if (!m.isRemoved()) {
                shown.add(m);
            }
        }
        return shown;
    }

    public List<Polyline> getPolylines() {
        List<Polyline> shown = new ArrayList<>();
        for (Polyline p : mPolylines) {
            if (!p.isRemoved()) {
                shown.add(p);
            }
        }
        return shown;
    }

    public void clear() {
        mCircles.clear();
        mMarkers.clear();
        mPolylines.clear();
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mMapLoadedListener = listener;
    }

    /**
     * The click listeners are stored but never called, since nothing is drawn that could be
     * tapped.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }
}

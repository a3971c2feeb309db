/*
 * Stand-in for the AMap location SDK's AMapLocationClient. Fixes come from Android's LocationManager (GPS in
 * high-accuracy/device mode when enabled, else the network provider); with needAddress the address parts
 * come from android.location.Geocoder. Results reach the listener on the main thread. No permission gives
 * error 12; no enabled provider, or no fix within the option's timeout, gives error 13.
 */
package com.amap.api.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTimeout = () -> {
        if (mStarted && mOption.onceLocation) {
            stopLocation();
            deliver(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location fix"));
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Consent is not recorded here, so a client is created and starts whether or not this or
     * updatePrivacyAgree was called; the SDK needs consent before a client can be made.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public boolean isStarted() {
        return mStarted;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "missing location permission"));
            return;
        }
        String provider = provider();
        if (provider == null) {
            deliver(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "location providers disabled"));
            return;
        }
        mStarted = true;
        if (mOption.onceLocation && !mOption.onceLocationLatest) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                onFix(last);
                return;
            }
        }
        mLocationManager.requestLocationUpdates(provider, 2000, 0, mSystemListener, Looper.getMainLooper());
        if (mOption.onceLocation) {
            mHandler.postDelayed(mTimeout, Math.max(mOption.httpTimeOut, 1000));
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTimeout);
        mLocationManager.removeUpdates(mSystemListener);
    }

    private String provider() {
        if (mOption.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (mOption.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private void onFix(Location location) {
        if (mOption.onceLocation) {
            stopLocation();
        }
        // Coordinates are Android's own, as the provider reported them, with no conversion to the
        // offset coordinate system the SDK reports in China.
        AMapLocation result = new AMapLocation(location);
        if (!mOption.needAddress || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        Geocoder geocoder = new Geocoder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    fillAddress(result, addresses);
                    deliver(result);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(result);
                }
            });
            return;
        }
        new Thread(() -> {
            try {
                fillAddress(result, geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1));
            } catch (Exception ignored) {
                // the fix is still good without its address
            }
            deliver(result);
        }, "AMapLocationClient-geocode").start();
    }

    private static void fillAddress(AMapLocation result, List<Address> list) {
        if (list != null && !list.isEmpty()) {
            Address a = list.get(0);
            result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
            result.province = nonNull(a.getAdminArea());
            result.city = nonNull(a.getLocality());
            result.district = nonNull(a.getSubLocality());
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void deliver(AMapLocation location) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        });
    }
}

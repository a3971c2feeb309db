/*
 * Stand-in for the AMap search SDK's GeocodeSearch: address to coordinates through android.location.Geocoder.
 * A lookup that finds nothing gives code 1000 with an empty list (as the SDK reports it); a failing or absent
 * Geocoder gives an AMapException (sync) or its error code with no hits (async). Async results reach the
 * listener on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GeocodeSearch {
    private static final long TIMEOUT_S = 30;
    private final Context mContext;
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
        mContext = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("geocoder not available");
        }
        String name = query.getLocationName();
        if (TextUtils.isEmpty(name)) {
            return new ArrayList<>();
        }
        // The city is put in front of the address text here rather than sent as a separate search
        // restriction, as the SDK does.
        if (!TextUtils.isEmpty(query.getCity()) && !name.contains(query.getCity())) {
            name = query.getCity() + name;
        }
        List<GeocodeAddress> hits = new ArrayList<>();
        try {
            List<Address> list = lookup(name);
            if (list != null) {
                for (Address a : list) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        hits.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()),
                                a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : name));
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new AMapException(String.valueOf(e.getMessage()), AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
        return hits;
    }

    /** Geocoder's listener form from Android 13 on (the blocking form is deprecated there), else the blocking one. */
    private List<Address> lookup(String name) throws IOException {
        Geocoder geocoder = new Geocoder(mContext);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return geocoder.getFromLocationName(name, 5);
        }
        CountDownLatch done = new CountDownLatch(1);
        List<Address> found = new ArrayList<>();
        String[] error = new String[1];
        geocoder.getFromLocationName(name, 5, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.addAll(addresses);
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                error[0] = errorMessage == null ? "geocode failed" : errorMessage;
                done.countDown();
            }
        });
        try {
            if (!done.await(TIMEOUT_S, TimeUnit.SECONDS)) {
                throw new IOException("geocode timed out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("geocode interrupted");
        }
        if (error[0] != null) {
            throw new IOException(error[0]);
        }
        return found;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<GeocodeAddress> hits;
            int code;
            try {
                hits = getFromLocationName(query);
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (AMapException e) {
                hits = new ArrayList<>();
                code = e.getErrorCode();
            }
            GeocodeResult result = new GeocodeResult(query, hits);
            int rCode = code;
            main.post(() -> {
                if (mListener != null) {
                    mListener.onGeocodeSearched(result, rCode);
                }
            });
        }, "GeocodeSearch").start();
    }
}

/*
 * Stand-in for the AMap search SDK's DistanceSearch. The distance of each origin to the destination is
 * computed from the coordinates (haversine great-circle distance, in metres); there is no road network here,
 * so the driving type gives the straight-line distance too. Async results (code 1000) reach the listener on
 * the main thread.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {
    private static final double EARTH_RADIUS_M = 6371008.8;
    private OnDistanceSearchListener mListener;

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int errorCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        private int type = 1;

        public void addOrigins(LatLonPoint... points) {
            for (LatLonPoint p : points) {
                origins.add(p);
            }
        }

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public DistanceSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        mListener = listener;
    }

    public DistanceResult calculateRouteDistance(DistanceQuery query) throws AMapException {
        if (query == null || query.getDestination() == null || query.getOrigins() == null || query.getOrigins().isEmpty()) {
            throw new AMapException("invalid distance query", 1901);
        }
        List<DistanceItem> items = new ArrayList<>();
        LatLonPoint d = query.getDestination();
        for (int i = 0; i < query.getOrigins().size(); i++) {
            items.add(new DistanceItem(i + 1, 1, (float) haversine(query.getOrigins().get(i), d)));
        }
        return new DistanceResult(query, items);
    }

    /**
     * Computes on the calling thread and only posts the listener call, unlike the SDK, which
     * searches on a worker thread.
     */
    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        DistanceResult result;
        int code;
        try {
            result = calculateRouteDistance(query);
            code = AMapException.CODE_AMAP_SUCCESS;
        } catch (AMapException e) {
            result = new DistanceResult(query, new ArrayList<>());
            code = e.getErrorCode();
        }
        DistanceResult r = result;
        int c = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onDistanceSearched(r, c);
            }
        });
    }

    static double haversine(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

/*
 * Stand-in for the AMap search SDK's RouteSearch. There is no road network here: the route it reports is
 * the line from the start through the given waypoints to the end, its length computed from the coordinates
 * (haversine). Results (code 1000) reach the listeners on the main thread.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mRouteListener;
    private OnTruckRouteSearchListener mTruckListener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public interface OnTruckRouteSearchListener {
        void onTruckRouteSearched(TruckRouteRestult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        /**
         * Mode, avoidance polygons and avoided road are ignored in this stub, whereas the SDK
         * plans the route by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedByPoints;
        }
    }

    public static class TruckRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        /**
         * Mode and truck size are ignored in this stub, whereas the SDK uses them to plan the
         * truck route.
         */
        public TruckRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, int truckSize) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedByPoints;
        }
    }

    public RouteSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mRouteListener = listener;
    }

    public void setOnTruckRouteSearchListener(OnTruckRouteSearchListener listener) {
        mTruckListener = listener;
    }

    private static List<LatLonPoint> line(FromAndTo fromAndTo, List<LatLonPoint> passedBy) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(fromAndTo.getFrom());
        if (passedBy != null) {
            points.addAll(passedBy);
        }
        points.add(fromAndTo.getTo());
        return points;
    }

    /**
     * The path is built on the calling thread and only the listener call is posted, whereas the
     * SDK searches on a worker thread.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        DriveRouteResult result = new DriveRouteResult(query.fromAndTo.getFrom(), query.fromAndTo.getTo(),
                Collections.singletonList(new DrivePath(line(query.fromAndTo, query.passedBy))));
        mMainHandler.post(() -> {
            if (mRouteListener != null) {
                mRouteListener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateTruckRouteAsyn(TruckRouteQuery query) {
        TruckRouteRestult result = new TruckRouteRestult(query.fromAndTo.getFrom(), query.fromAndTo.getTo(),
                Collections.singletonList(new TruckPath(line(query.fromAndTo, query.passedBy))));
        mMainHandler.post(() -> {
            if (mTruckListener != null) {
                mTruckListener.onTruckRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}

/*
 * Stand-in for the base class of the AMap SDK demo's route overlays (package overlay, served by no registry):
 * puts a route on the map stand-in as a line plus start, waypoint and end markers, and fits the camera to it.
 * The coordinate JSON the app passes along is kept with the overlay.
 */
package overlay;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    protected final Context mContext;
    protected final AMap mAMap;
    private final Path mPath;
    private final LatLonPoint mStart;
    private final LatLonPoint mEnd;
    private final List<LatLonPoint> mThroughPoints;
    protected final JSONObject mStartJSON;
    protected final JSONObject mDestinationJSON;
    protected final JSONArray mPassingJSON;
    private final List<Marker> mMarkers = new ArrayList<>();
    private Polyline mPolyline;
    private boolean mNodeIconVisible = true;
    private boolean mColorfulLine = true;

    RouteOverlay(Context context, AMap amap, Path path, LatLonPoint start, LatLonPoint end,
                 List<LatLonPoint> throughPoints, JSONObject startJSON, JSONObject destinationJSON, JSONArray passingJSON) {
        mContext = context;
        mAMap = amap;
        mPath = path;
        mStart = start;
        mEnd = end;
        mThroughPoints = throughPoints;
        mStartJSON = startJSON;
        mDestinationJSON = destinationJSON;
        mPassingJSON = passingJSON;
    }

    private static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /**
     * The flag is only stored. In this stub, addToMap puts markers at the start, the waypoints and
     * the end, but none at the route's steps. The AMap demo overlays differ: there, this switch
     * shows or hides those step markers.
     */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    /** A colourful line would show traffic; there is none here, so both settings draw one colour. */
    public void setIsColorfulline(boolean colorful) {
        mColorfulLine = colorful;
    }

    public void addToMap() {
        List<LatLng> line = new ArrayList<>();
        for (LatLonPoint p : mPath.getPolyline()) {
            line.add(latLng(p));
        }
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(line).width(18).color(Color.parseColor("#537edc")));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng(mStart)).title("起点")));
        if (mThroughPoints != null) {
            for (LatLonPoint p : mThroughPoints) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng(p)).title("途经点")));
            }
        }
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng(mEnd)).title("终点")));
    }

    public void removeFromMap() {
        for (Marker m : mMarkers) {
            m.remove();
        }
        mMarkers.clear();
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mAMap.setMyLocationStyle(new MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE));
        mAMap.setMyLocationEnabled(enabled);
    }

    public void zoomToSpan() {
        LatLngBounds.Builder b = new LatLngBounds.Builder().include(latLng(mStart)).include(latLng(mEnd));
        for (LatLonPoint p : mPath.getPolyline()) {
            b.include(latLng(p));
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }
}

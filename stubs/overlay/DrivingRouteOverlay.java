/*
 * Stand-in for the AMap SDK demo's DrivingRouteOverlay: a driving route on the map stand-in (see RouteOverlay).
 */
package overlay;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints, JSONObject startJSON, JSONObject destinationJSON,
                               JSONArray passingJSON) {
        super(context, amap, path, start, end, throughPoints, startJSON, destinationJSON, passingJSON);
    }
}

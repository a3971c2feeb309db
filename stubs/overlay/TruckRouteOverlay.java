/*
 * Stand-in for the AMap SDK demo's TruckRouteOverlay: a truck route on the map stand-in (see RouteOverlay).
 */
package overlay;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.TruckPath;

import java.util.List;

public class TruckRouteOverlay extends RouteOverlay {
    public TruckRouteOverlay(Context context, AMap amap, TruckPath path, LatLonPoint start, LatLonPoint end,
                             List<LatLonPoint> throughPoints, JSONObject startJSON, JSONObject destinationJSON,
                             JSONArray passingJSON) {
        super(context, amap, path, start, end, throughPoints, startJSON, destinationJSON, passingJSON);
    }
}

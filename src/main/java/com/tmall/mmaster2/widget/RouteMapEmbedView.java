/*
 * Hosts an AMap map inside a WindVane web page and draws a driving or truck route between
 * coordinates passed in as embed parameters. generateView first copies the embed parameters into
 * fields through the EmbedProperties enum, then genVideoView builds the map view, init configures
 * the map and the RouteSearch, and searchRouteResult starts an asynchronous route query. The
 * answer arrives in onDriveRouteSearched or onTruckRouteSearched, which clear the map and draw the
 * first returned path as an overlay. The page lifecycle callbacks are forwarded to the map view,
 * and onDestroy sets isOnDestroy and drops aMap so that route results arriving later draw nothing.
 */
package com.tmall.mmaster2.widget;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TruckPath;
import com.amap.api.services.route.TruckRouteRestult;
import com.amap.api.services.route.WalkRouteResult;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import overlay.DrivingRouteOverlay;
import overlay.TruckRouteOverlay;

public class RouteMapEmbedView extends BaseEmbedView implements AMap.OnMapClickListener,AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter , RouteSearch.OnRouteSearchListener,RouteSearch.OnTruckRouteSearchListener {
    private static final String TAG = "RouteMapEmbedView";
    private FrameLayout mComponentHostView = null;
    private TextureMapView mapView = null;
    private AMap aMap;
    /**
     * Parsed start point, expected to hold "latitude" and "longitude" numbers; it stays null until
     * a non-empty startCoordinate parameter arrives.
     */
    private JSONObject startCoordinateJSON;
    private JSONObject destinationCoordinateJSON;
    /**
     * Ordered waypoints, each an object with "latitude" and "longitude"; passingCoordinates keeps
     * the raw string it was parsed from.
     */
    private JSONArray passingCoordinatesJSONArray;
    private String passingCoordinates = null;
    /**
     * Only the exact value "truck" selects a truck route; null or any other value gives a driving
     * route.
     */
    private String travelType = null;
    private boolean showUserLocation;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private TruckRouteRestult truckRouteResult;
    /**
     * Rebuilt on every search and also handed to the route overlay, so it has to match the query
     * that produced the result being drawn.
     */
    List<LatLonPoint> passedByPoints = new ArrayList<>();
    /**
     * Reset to false in generateView and set to true in onDestroy; the route callbacks check it so
     * that a result arriving after teardown does not touch the destroyed map.
     */
    private boolean isOnDestroy = false;

    @Override
    protected View generateView(Context context) {
        Log.d(TAG, "generateView");
        this.mContext = context;
        isOnDestroy = false;
        // Must run before genVideoView, because searchRouteResult reads the coordinate and travel
        // type fields that this fills.
        parseParam();

        return genVideoView(context);
    }

    private void parseParam() {
        // Each enum constant name is also the parameter key, so a new parameter needs only a new
        // constant; keys that are absent or null are skipped and leave their field unchanged.
        for (EmbedProperties key : EmbedProperties.values()) {
            Object value = params.mObjectParam.get(key.name());
            if (value != null) {
                key.setValue(this, value, false);
            }
        }
    }

    private View genVideoView(Context context) {
        // The SDK privacy consent flags are set before any map object is created.
        MapsInitializer.updatePrivacyShow(mContext,true,true);
        MapsInitializer.updatePrivacyAgree(mContext,true);
        mComponentHostView = new FrameLayout(this.mContext);
        mapView = new TextureMapView(mContext);
        // No state is restored, so the map view is created from an empty Bundle.
        Bundle savedInstanceState = new Bundle();
        mapView.onCreate(savedInstanceState);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mComponentHostView.setLayoutParams(lp);
        // init has to come before searchRouteResult, which uses both aMap and mRouteSearch that
        // init sets up.
        init(context);
        searchRouteResult();
        mComponentHostView.addView(mapView);

        return mComponentHostView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs after the info window is shown.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Maps each embed parameter key to a setter: the base setValue rejects a null value or view
     * and returns false, and each constant then converts the value to a String or boolean and
     * calls the matching setter; isChange is passed along but not read.
     */
    private enum EmbedProperties {
        startCoordinate {
            @Override
            public boolean setValue(RouteMapEmbedView routeMapEmbedView, Object obj, boolean isChange) {

                if (!super.setValue(routeMapEmbedView, obj, isChange)) {
                    return false;
                } else {
                    routeMapEmbedView.setStartCoordinate(String.valueOf(obj));
                }
                return true;
            }

        },
        destinationCoordinate {
            @Override
            public boolean setValue(RouteMapEmbedView routeMapEmbedView, Object obj, boolean isChange) {
                if (!super.setValue(routeMapEmbedView, obj, isChange)) {
                    return false;
                } else {
                    routeMapEmbedView.setDestinationCoordinate(String.valueOf(obj.toString()));
                }
                return true;
            }

        },
        passingCoordinates {
            @Override
            public boolean setValue(RouteMapEmbedView routeMapEmbedView, Object obj, boolean isChange) {
                if (!super.setValue(routeMapEmbedView, obj, isChange)) {
                    return false;
                } else {
                    routeMapEmbedView.setPassingCoordinates(String.valueOf(obj.toString()));
                }
                return true;
            }

        },
        travelType {
            @Override
            public boolean setValue(RouteMapEmbedView routeMapEmbedView, Object obj, boolean isChange) {
                if (!super.setValue(routeMapEmbedView, obj, isChange)) {
                    return false;
                } else {
                    routeMapEmbedView.setTravelType(String.valueOf(obj.toString()));
                }
                return true;
            }

        },
        showUserLocation {
            @Override
            public boolean setValue(RouteMapEmbedView routeMapEmbedView, Object obj, boolean isChange) {

                if (!super.setValue(routeMapEmbedView, obj, isChange)) {
                    return false;
                } else {
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so a
                    // value such as "1" or "yes" turns the location dot off.
                    routeMapEmbedView.setShowUserLocation(Boolean.parseBoolean(obj.toString()));
                }
                return true;
            }

        };

        public boolean setValue(RouteMapEmbedView routeMapEmbedView, Object obj, boolean isChange) {
            if (obj == null || routeMapEmbedView == null) {
                return false;
            }

            return true;
        }
    }

    public void setDestinationCoordinate(String destinationCoordinate) {
        // An empty string keeps the previously parsed destination rather than clearing it.
        if(!TextUtils.isEmpty(destinationCoordinate)){
            destinationCoordinateJSON = BaseUtils.genParamsJSONObject(destinationCoordinate);
        }
    }

    private void setStartCoordinate(String startCoordinate) {
        if(!TextUtils.isEmpty(startCoordinate)) {
            startCoordinateJSON = BaseUtils.genParamsJSONObject(startCoordinate);
        }
    }

    public String getPassingCoordinates() {
        return passingCoordinates;
    }

    public void setPassingCoordinates(String passingCoordinates) {
        // The raw string is stored even when empty, but the parsed array is only replaced by a
        // non-empty one.
        this.passingCoordinates = passingCoordinates;
        if(!TextUtils.isEmpty(passingCoordinates)){
            passingCoordinatesJSONArray = BaseUtils.genParamsJSONArray(passingCoordinates);
        }
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public boolean isShowUserLocation() {
        return showUserLocation;
    }

    public void setShowUserLocation(boolean showUserLocation) {
        this.showUserLocation = showUserLocation;
    }

    /**
     * 初始化AMap对象
     */
    private void init(Context context) {
        // UI settings are applied only the first time, while the listeners and the route search
        // below are set up on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            //设置值缩放控件，缩放级别，定位按钮，比例尺
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            //设置比例尺
            uiSettings.setScaleControlsEnabled(false);
            //隐藏指南针
            uiSettings.setCompassEnabled(false);
            //不显示我的位置按钮
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        }
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);

        ServiceSettings.updatePrivacyShow(context,true,true);
        ServiceSettings.updatePrivacyAgree(context,true);
        // The RouteSearch constructor can throw; when it does, mRouteSearch stays as it was and
        // the early return below skips registering the listeners.
        try {
            mRouteSearch = new RouteSearch(context);
        } catch (Exception e) {

        }
        if(mRouteSearch == null){
            return;
        }
        mRouteSearch.setRouteSearchListener(this);
        mRouteSearch.setOnTruckRouteSearchListener(this);
    }

    public void searchRouteResult() {
        // Without both endpoints no route is requested, and the map only shows or hides the user
        // location dot according to showUserLocation.
        if(startCoordinateJSON == null || destinationCoordinateJSON == null){
            setMyLocationEnabled(showUserLocation);
        }else {
            // For example, a start of {"latitude":30.2,"longitude":120.1} becomes
            // LatLonPoint(30.2, 120.1), with latitude first.
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(startCoordinateJSON.getDouble("latitude"), startCoordinateJSON.getDouble("longitude")),
                    new LatLonPoint(destinationCoordinateJSON.getDouble("latitude"), destinationCoordinateJSON.getDouble("longitude")));
            // A fresh list each time keeps waypoints from an earlier search from piling up in the
            // next query.
            passedByPoints = new ArrayList<>();
            if(passingCoordinatesJSONArray != null){
                for (int i = 0; i < passingCoordinatesJSONArray.size(); i++) {
                    // Array order is kept, so the waypoints are visited in the order the page sent
                    // them.
                    LatLonPoint point = new LatLonPoint(passingCoordinatesJSONArray.getJSONObject(i).getDouble("latitude"), passingCoordinatesJSONArray.getJSONObject(i).getDouble("longitude"));
                    passedByPoints.add(point);
                }
            }
            if ("truck".equals(travelType)) {
                RouteSearch.TruckRouteQuery query = new RouteSearch.TruckRouteQuery(fromAndTo,
                        1, passedByPoints,2);
                // Both queries are asynchronous; the result comes back through the listener
                // registered in init, not as a return value.
                mRouteSearch.calculateTruckRouteAsyn(query);
            } else {
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                        0, passedByPoints, null, "");
                mRouteSearch.calculateDriveRouteAsyn(query);
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Unlike the truck callback, the map is cleared before the result is checked, so a failed
        // or empty driving search also leaves a blank map.
        if (aMap != null && !isOnDestroy) {
            aMap.clear();
        }
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                mDriveRouteResult = result;
                // Only the first of the returned paths is drawn.
                final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                if (drivePath == null) {
                    return;
                }
                if (aMap == null) {
                    return;
                }
                if (isOnDestroy) {
                    return;
                }

                DrivingRouteOverlay drivingRouteOverlay = null;
                // The overlay receives the same waypoint list and parsed JSON that built the
                // query, alongside the start and target positions reported back in the result.
                drivingRouteOverlay = new DrivingRouteOverlay(
                        mContext, aMap, drivePath,
                        mDriveRouteResult.getStartPos(),
                        mDriveRouteResult.getTargetPos(),passedByPoints,startCoordinateJSON, destinationCoordinateJSON,passingCoordinatesJSONArray);
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.setMyLocationEnabled(showUserLocation);
                drivingRouteOverlay.zoomToSpan();
            } else {
                // A successful search with no paths shows the no-result message instead of drawing
                // anything.
                ToastUtil.showToastLong(mContext, R.string.no_result);
            }
        } else {
            // Any non-success code is handed to ToastUtil.showerror to turn into a message.
            ToastUtil.showerror(mContext, errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    @Override
    public void onTruckRouteSearched(TruckRouteRestult result, int rCode) {
        Log.d(TAG, "rCode=" + rCode);
        // The truck result is handled like the driving one, except that the map is cleared only
        // once a usable path exists, so a failed search leaves the previous route on screen.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                truckRouteResult = result;
                final TruckPath truckPath = truckRouteResult.getPaths()
                        .get(0);
                if (truckPath == null) {
                    return;
                }
                if (aMap == null) {
                    return;
                }
                if (isOnDestroy) {
                    return;
                }
                aMap.clear();
                TruckRouteOverlay drivingRouteOverlay = null;
                drivingRouteOverlay = new TruckRouteOverlay(
                        mContext, aMap, truckPath,
                        truckRouteResult.getStartPos(),
                        truckRouteResult.getTargetPos(),passedByPoints, startCoordinateJSON, destinationCoordinateJSON,passingCoordinatesJSONArray);
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.setMyLocationEnabled(showUserLocation);
                drivingRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.showToastLong(mContext, R.string.no_result);
            }
        } else if (rCode == 1904) {
            ToastUtil.showToastLong(mContext, R.string.error_network);
        } else if (rCode == 1002) {
            ToastUtil.showToastLong(mContext, R.string.error_key);
        } else {
            Toast.makeText(mContext, "结果：" + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示自身定位标志
     */
    public void setMyLocationEnabled(boolean flag) {
        // Does nothing before init or after onDestroy, since aMap is null in both cases.
        if (aMap == null) { return; }
        MyLocationStyle myLocationStyle;//初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        // The dot follows the device location and rotates with it; 3000 is the interval in
        // milliseconds for continuous location updates.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.interval(3000); //设置连续定位模式下的定位间隔
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(flag);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点
    }

    @Override
    protected String getViewType() {
        // Type string this embed view reports for itself.
        return "map";
    }

    @Override
    public void onAttachedToWebView() {
        Log.d(TAG, "onAttachedToWebView");
        super.onAttachedToWebView();
        Log.d(TAG, "onAttachedToWebView mapView=" + mapView);
        Log.d(TAG, "onAttachedToWebView mComponentHostView=" + mComponentHostView);
        // Attaching or resuming resumes the map view and shows it; detaching or pausing pauses it
        // and hides it with GONE.
        if(mapView != null) {
            mapView.onResume();
            mapView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWebView() {
        Log.d(TAG, "onDetachedFromWebView");
        Log.d(TAG, "onDetachedFromWebView mapView=" + mapView);
        Log.d(TAG, "onDetachedFromWebView mComponentHostView=" + mComponentHostView);
        if(mapView != null) {
            mapView.onPause();
            mapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        Log.d(TAG, "onPause mapView=" + mapView);
        Log.d(TAG, "onPause mComponentHostView=" + mComponentHostView);
        if(mapView != null) {
            mapView.onPause();
            mapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        Log.d(TAG, "onResume mapView=" + mapView);
        Log.d(TAG, "onResume mComponentHostView=" + mComponentHostView);
        if (mapView != null) {
            mapView.onResume();
            mapView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Only logs the visibility; the map view is not paused or resumed here.
        Log.d(TAG, "onVisibilityChanged =" + visibility);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The map view is destroyed first, then isOnDestroy and the null aMap make any later route
        // callback or setMyLocationEnabled call return without drawing.
        if (mapView != null) {
            //销毁地图
            mapView.onDestroy();
        }
        isOnDestroy = true;
        aMap = null;
        super.onDestroy();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        Log.d(TAG, "action=" + action);
        return super.execute(action, params, callback);
    }


}

/*
 * Starts driving navigation from the device's position to an address given as text. start checks
 * location services and any earlier recorded denial, shows a wait dialog and requests location
 * permission. On grant, handleNai gets the current fix and geocodes the address. naviTotal then
 * launches the external map app by URI on Android 6.0 and lower, or opens the SDK's in-app route
 * page via naviRoute. The context must implement DialogControl because each step casts it to show
 * or hide the wait dialog, and every failure path hides that dialog and shows a toast.
 */
package com.tmall.mmaster2.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.taobao.runtimepermission.PermissionUtil;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.CustomAmapRouteActivity;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.dialog.DialogControl;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mmodule.amap.MAMapCallback;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.MAMapUI;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NavRoutePlan {

    private static final String TAG = "NavRoutePlan";

    /**
     * Used for permission requests, dialogs and starting activities, and cast to DialogControl. A
     * context that does not implement it throws ClassCastException at the first cast.
     */
    private Context context;

    public NavRoutePlan(Context context) {
        this.context = context;
    }

    /**
     * Non-static holder filled while locating. code and msg are set only on failure paths.
     */
    public class Result {
        public int code;
        public String msg;
        public LatLng myLocation;
        public LatLng destLocation;
    }

    public interface Callback {
        void success(Result result);
        void error(Result result);
    }

    /**
     * destAddress is only geocoded later, after permission is granted.
     */
    public void start(String destAddress) {
        // With device location services off, this returns before any dialog is shown.
        if (!Utils.isLocationEnabled(context)) {
            ToastUtil.showToast(R.string.phone_location_no_permission);
            return;
        }
        // A denial recorded earlier under this key ends the flow with a toast instead of prompting
        // again.
        if (MsfPermissionUtil.isPermissionDeniedInner("permission_location")) {
            ToastUtil.showToast(R.string.navi_no_permission);
            return;
        }
        ((DialogControl)context).showWaitDialog(R.string.nav_route_ing);
        try {
            // Requests fine and coarse location with a rationale. The granted and denied tasks
            // record the outcome under the same key checked above.
            PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
                    .setRationalStr(AppInfo.getApplication().getString(R.string.scene_location_explain))
                    .setShowRational(true)
                    .setBizName("message")
                    .setTaskOnPermissionGranted(() -> {
                        MsfPermissionUtil.updatePermissionIssue("permission_location", "true");
                        // The wait dialog stays up here, and handleNai hides it on every outcome.
                        handleNai(destAddress);
                    })
                    .setTaskOnPermissionDenied(() -> {
                        MsfPermissionUtil.updatePermissionIssue("permission_location", "false");
                        ((DialogControl)context).hideWaitDialog();
                        ToastUtil.showToast(R.string.navi_no_permission);
                    })
                    .execute();
        } catch (Exception e) {
            // If building or running the permission task throws, the dialog shown above is hidden
            // and a generic error toast appears.
            e.printStackTrace();
            ((DialogControl)context).hideWaitDialog();
            ToastUtil.showToast(R.string.other_ex);
        }
    }

    /**
     * Chains two async steps: the location fix, then geocoding of the address inside that
     * callback, so both coordinates are known before navigation starts.
     */
    private void handleNai(String destAddress) {
        MAMapUI.instance().getLocation(new MAMapCallback<MAMapResult.LocationResult>() {
            @Override
            public void onResult(boolean isSuccess, MAMapResult.LocationResult locationResult) {
                Result result = new Result();
                if (isSuccess) {
                    // Code 0 means a usable fix. Any other code comes with an optional message
                    // that is shown in the toast, falling back to the generic location-failure
                    // text.
                    if (locationResult.code == 0) {
                        result.myLocation = new LatLng(locationResult.latitude, locationResult.longitude);
                        MAMapUI.instance().geoSearch(destAddress, (isSuccess1, result1) -> {
                            // Only positive latitude and longitude are accepted, so a geocode
                            // result at zero or at negative coordinates counts as a failure.
                            if (isSuccess1 && result1.latitude > 0 && result1.longitude > 0) {
                                result.destLocation = new LatLng(result1.latitude, result1.longitude);
                                ((DialogControl)context).hideWaitDialog();
                                naviTotal(destAddress, result.myLocation, result.destLocation);
                            } else {
                                ToastUtil.showToast(R.string.location_fail);
                                ((DialogControl)context).hideWaitDialog();
                            }
                        });
                    } else {
                        result.code = locationResult.code;
                        result.msg = locationResult.msg;
                        ToastUtil.showToast(TextUtils.isEmpty(result.msg) ? AppInfo.getApplication().getString(R.string.location_fail) : result.msg);
                        ((DialogControl)context).hideWaitDialog();
                    }
                } else {
                    // -1 marks failure of the location call itself, as opposed to a fix with a
                    // nonzero code.
                    result.code = -1;
                    result.msg = "内部定位失败";
                    ToastUtil.showToast(R.string.location_fail);
                    ((DialogControl)context).hideWaitDialog();
                }
            }
        });
    }

    /**
     * myLocation is used only by the in-app route page. The external-app URI carries just the
     * destination.
     */
    private void naviTotal(String destAddress, LatLng myLocation, LatLng destLocation) {
        // API level 23 and lower go through the installed external map app instead of the SDK
        // page.
        if (Build.VERSION.SDK_INT <= 23) {
            if (BaseUtils.isAppInstalled(context, "com.autonavi.minimap")) {
                try {
                    // The address is URI-encoded because it is free text. The coordinates are
                    // appended as decimal strings, and dev and t are fixed at 0.
                    Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=喵师傅&dlat="
                            + destLocation.latitude
                            + "&dlon=" + destLocation.longitude + "&dname=" + Uri.encode(destAddress)
                            + "&dev=0&t=0");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When the app is not installed, a confirm dialog offers to open the map
                // provider's mobile web page in a browser.
                DialogBuilder.build(context)
                        .setTitle(AppInfo.getApplication().getString(R.string.app_name))
                        .setMessage(AppInfo.getApplication().getString(R.string.activity_install_amap_tip))
                        .setOnOkClick(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Uri uri = Uri.parse("https://wap.amap.com/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .confirm();
            }
        } else {
            naviRoute(myLocation, destLocation);
        }
    }

    /**
     * Builds a driving route with no waypoints from the current position to the service address,
     * using the white theme and the SDK's built-in voice, and shows it in CustomAmapRouteActivity.
     */
    private void naviRoute(LatLng myLocation, LatLng destLocation) {
        // Create AmapNaviParams.
        Poi start = new Poi("我的位置", myLocation, "");
        // Left empty, so the route has no intermediate stops.
        List<Poi> poiList = new ArrayList<>();
        Poi end = new Poi("服务地址", destLocation, "");
        AmapNaviParams naviParams = new AmapNaviParams(start, poiList, end, AmapNaviType.DRIVER);
        naviParams.setTheme(AmapNaviTheme.WHITE);
        naviParams.setUseInnerVoice(true);
        // Navigation events are not acted on: every callback method below is empty or returns
        // null.
        AmapNaviPage.getInstance().showRouteActivity(context, naviParams, new INaviInfoCallback() {
            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onArriveDestination(boolean b) {

            }

            @Override
            public void onStartNavi(int i) {

            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {

            }

            @Override
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void onStopSpeaking() {

            }

            @Override
            public void onReCalculateRoute(int i) {

            }

            @Override
            public void onExitPage(int i) {

            }

            @Override
            public void onStrategyChanged(int i) {

            }

            // Returning null here, and in the other getCustom methods, supplies no custom view to
            // the navigation page.
            @Override
            public View getCustomNaviView() {
                return null;
            }

            @Override
            public View getCustomNaviBottomView() {
                return null;
            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onMapTypeChanged(int i) {

            }

            @Override
            public void onNaviDirectionChanged(int i) {

            }

            @Override
            public void onDayAndNightModeChanged(int i) {

            }

            @Override
            public void onBroadcastModeChanged(int i) {

            }

            @Override
            public void onScaleAutoChanged(boolean b) {

            }

            // The last interface method. The activity class passed after this callback hosts the
            // route page.
            @Override
            public View getCustomMiddleView() {
                return null;
            }
        }, CustomAmapRouteActivity.class);
    }




}

/*
 * Gives web pages device location and address geocoding through the WindVane bridge, both under
 * this plugin's own name and as aliases of WVLocation's getLocation and geoSearch. execute parses
 * the params string and dispatches by action name. Each handler calls the MAMapUI singleton
 * asynchronously, and its callback builds a WVResult with coords and address objects or reports an
 * error code. getLocation first checks that the device's location service is on before asking for
 * a fix.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;

import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mmodule.amap.MAMapCallback;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;
import com.tmall.mmaster2.model.PermissionErrorCode;
import com.tmall.mmaster2.utils.MAMapUI;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.webview.webkit.jsbridge.QingeWVApiPlugin;

public class QgLocation extends QingeWVApiPlugin {

    private static final String TAG = "QgLocation";

    /**
     * Must run before pages can call these actions; the aliases route calls made as
     * WVLocation.getLocation and WVLocation.geoSearch to this plugin's methods of the same name.
     */
    public static void register() {
        WVPluginManager.registerPlugin(TAG, QgLocation.class, true);
        WVPluginManager.registerAlias("WVLocation", "getLocation", TAG, "getLocation");
        WVPluginManager.registerAlias("WVLocation", "geoSearch", TAG, "geoSearch");
    }


    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        Log.d(TAG, "action=" + action);
        // equals is called on action, so action must be non-null; any other action name falls
        // through to false.
        if (action.equals("getLocation")) {
            getLocation(genParamsJSONObject(params), callback);
            return true;
        } else if (action.equals("geoSearch")) {
            geoSearch(genParamsJSONObject(params), callback);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @WindVaneInterface
    private synchronized void geoSearch(JSONObject params, final WVCallBackContext callback) {
        // A missing key gives a null address, which is passed on unchanged and echoed back as
        // addressLine, since only coordinates are taken from the search result.
        String address = params.getString("address");
        MAMapUI.instance().geoSearch(address, new MAMapCallback<MAMapResult.GeoSearchResult>() {
            @Override
            public void onResult(boolean success, MAMapResult.GeoSearchResult result) {
                if (success) {
                    // org.json put can throw JSONException, for example on a NaN or infinite
                    // double, so such a failure becomes an error carrying the result code and the
                    // exception message.
                    try {
                        WVResult wvResult = new WVResult();
                        org.json.JSONObject coords = new org.json.JSONObject();
                        coords.put("latitude", result.latitude);
                        coords.put("longitude", result.longitude);
                        wvResult.addData("coords", coords);
                        org.json.JSONObject addressObject = new org.json.JSONObject();
                        addressObject.put("addressLine", address);
                        wvResult.addData("address", addressObject);
                        callback.success(wvResult);
                    } catch (Exception e) {
                        WVResult wvResult = new WVResult();
                        wvResult.addData("code", result.code);
                        wvResult.addData("msg", e.getMessage());
                        callback.error(wvResult);
                    }
                } else {
                    // On a failed search only the result code is returned, with no message.
                    WVResult wvResult = new WVResult();
                    wvResult.addData("code", result.code);
                    callback.error(wvResult);
                }
            }
        });
    }

    @WindVaneInterface
    private synchronized void getLocation(JSONObject params, final WVCallBackContext callback) {
        // Defaults when keys are absent; both values are handed to MAMapUI.getLocation as its last
        // two arguments.
        boolean optional = false;
        boolean cacheEnable = true;
        if (params.containsKey("optional")) {
            try {
                // A null value fails on unboxing to boolean, and an unconvertible value fails
                // inside fastjson; either exception is printed and the default kept.
                optional = params.getBoolean("optional");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // cacheEnable is read only inside the optional branch, so params {"cacheEnable":false}
            // without an optional key leaves cacheEnable true.
            if (params.containsKey("cacheEnable")) {
                try {
                    cacheEnable = params.getBoolean("cacheEnable");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Checked before any request, so a disabled location service is reported as
        // LOCATION_SERVICE_DISABLED without calling the map module at all.
        if (!Utils.isLocationEnabled(mContext)) {
            setPermissionDenied(callback, PermissionErrorCode.LOCATION_SERVICE_DISABLED.toString());
            return;
        }
        MAMapUI.instance().getLocation(new MAMapCallback<MAMapResult.LocationResult>() {
            @Override
            public void onResult(boolean success, MAMapResult.LocationResult result) {
                if (success) {
                    try {
                        WVResult wvResult = new WVResult();
                        org.json.JSONObject coords = new org.json.JSONObject();
                        coords.put("latitude", result.latitude);
                        coords.put("longitude", result.longitude);
                        coords.put("accuracy", result.accuracy);
                        // source carries the location result's locationType value.
                        coords.put("source", result.locationType);
                        wvResult.addData("coords", coords);
                        org.json.JSONObject addressObject = new org.json.JSONObject();
                        addressObject.put("area", result.district);
                        addressObject.put("areaCode", result.adCode);
                        addressObject.put("city", result.city);
                        addressObject.put("cityCode", result.cityCode);
                        addressObject.put("addressLine", result.address);
                        wvResult.addData("address", addressObject);
                        callback.success(wvResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                        WVResult wvResult = new WVResult();
                        wvResult.addData("code", result.code);
                        wvResult.addData("msg", e.getMessage());
                        callback.error(wvResult);
                    }
                } else {
                    // Result code 12 is reported as HY_LOCATION_PERMISSION_DENIED through the
                    // shared permission helper; every other failure returns the raw code and
                    // message.
                    if (result.code == 12) {
                        setPermissionDenied(callback, PermissionErrorCode.HY_LOCATION_PERMISSION_DENIED.toString());
                    } else {
                        WVResult wvResult = new WVResult();
                        wvResult.addData("code", result.code);
                        wvResult.addData("msg", result.msg);
                        callback.error(wvResult);
                    }
                }
            }
        }, optional, cacheEnable);
    }

}

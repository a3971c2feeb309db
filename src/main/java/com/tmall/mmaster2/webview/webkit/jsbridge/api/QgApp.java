/*
 * Connects JavaScript calls from web pages to native app actions. register() binds this plugin
 * under the name "App" and maps many actions called through "Base", "WVNative" and "WVCamera" onto
 * it. For each call, execute() turns the action string into a call to a private handler, which
 * reads the JSON params and answers through the WVCallBackContext with success or error. The
 * handlers open pages, settings screens, maps, pickers and dialogs through mContext, read remote
 * configuration, and run location and camera flows that wait for permission. Two pieces of state
 * link calls over time: the isRequestTwoLocation flag lets only one showMap lookup sequence run at
 * a time, and the certification monitor with its wait flag lets onResume fetch a result that was
 * still pending.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.aes.AES;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.aliprivacy.router.SettingPageEngine;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.model.AMapNaviLocation;
import com.taobao.android.nav.Nav;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.login4android.Login;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.activity.CustomAmapRouteActivity;
import com.tmall.mmaster2.activity.LoginAliUserSsoActivity;
import com.tmall.mmaster2.activity.MapActivity;
import com.tmall.mmaster2.activity.PicDialogActivity;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.ariver.MTriver;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.dialog.PhoneProtectDialog;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.home.model.TabMineStyle;
import com.tmall.mmaster2.home.model.TabSchoolStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mmodule.alipay.AlipayUserCertify;
import com.tmall.mmaster2.mmodule.alipay.CertifyMonitor;
import com.tmall.mmaster2.mmodule.alipay.CertifyStatus;
import com.tmall.mmaster2.mmodule.amap.MAMapCallback;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;
import com.tmall.mmaster2.model.PermissionErrorCode;
import com.tmall.mmaster2.shortcutbadger.ShortcutBadger;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.MAMapUI;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.webview.webkit.jsbridge.QingeWVApiPlugin;
import com.tmall.mmaster2.widget.RouteMapEmbedView;
import com.tmall.mmaster2.widget.photo.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Holds state that the permission callbacks, map callbacks and lifecycle hooks below share.
 * mContext is not declared here, so it comes from the base plugin class. Many handlers cast it to
 * Activity, so they depend on the web view being hosted by an Activity.
 */
public class QgApp extends QingeWVApiPlugin {


    private static final String TAG = "QgApp";

    /**
     * Request code that takePhoto passes to startActivityForResult, so the host Activity can tell
     * the picker's result apart from its other results.
     */
    private static final int REQUEST_UPLOAD_IMG = 4867;

    /**
     * Request code that openPermissionSettings hands to SettingPageEngine.start when it opens the
     * generic permission settings page.
     */
    private static final int REQUEST_Permission_Settings = 4800;

    /**
     * Guard for showMap. It is set to true once location permission is granted and
     * requestTwoLocation starts, and each end branch of that flow sets it back to false. Until
     * then, any further showMap call returns at once without answering its callback.
     */
    boolean isRequestTwoLocation = false;

    /**
     * Monitor returned when certification starts in openAPVerifyService. onResume uses it to ask
     * the server again, and onDestroy drops the reference.
     */
    private CertifyMonitor alipayUserCertifyMonitor;
    /**
     * True while the last certification status was WAITING or LOCAL_SUCCESS, so no final answer
     * has reached the page yet. onResume clears it and asks the monitor for the server result
     * once.
     */
    private boolean alipayUserCertifyWaitForResult=false;

    /**
     * Registers this class as the "App" plugin and binds aliases, so that a page calling, for
     * example, Base.pop or WVNative.closeWindow reaches execute() with the action "pop" or
     * "closeWindow". Until this runs, none of these names are bound to this class.
     */
    public static void register() {
        WVPluginManager.registerPlugin("App", QgApp.class, true);
        WVPluginManager.registerAlias("Base", "openBrowser", "App", "openBrowser");
        WVPluginManager.registerAlias("WVNative", "openWindow", "App", "openWindow");
        WVPluginManager.registerAlias("WVNative", "closeWindow", "App", "closeWindow");
        WVPluginManager.registerAlias("Base", "isNeedUpdate", "App", "isNeedUpdate");
        WVPluginManager.registerAlias("Base", "onUpdate", "App", "onUpdate");
        WVPluginManager.registerAlias("Base", "openMiniApp", "App", "openMiniApp");
        WVPluginManager.registerAlias("Base", "detect", "App", "detect");
        WVPluginManager.registerAlias("Base", "getOrangeConfig", "App", "getOrangeConfig");
        WVPluginManager.registerAlias("Base", "pop", "App", "pop");
        WVPluginManager.registerAlias("Base", "openPhotoBrowser", "App", "openPhotoBrowser");
        WVPluginManager.registerAlias("Base", "sendMessage", "App", "sendMessage");
        WVPluginManager.registerAlias("Base", "openUserSecurityPhone", "App", "openUserSecurityPhone");
        WVPluginManager.registerAlias("Base", "operateOrderCompleted", "App", "operateOrderCompleted");
        WVPluginManager.registerAlias("Base", "goDeleteAccount", "App", "goDeleteAccount");
        WVPluginManager.registerAlias("Base", "openPermissionSettings", "App", "openPermissionSettings");

        WVPluginManager.registerAlias("Base", "getThemeId", "App", "getThemeId");

        // The openAPVerifyService alias is bound only when the remote switch in namespace
        // "app_config" reads "1". Because the default is "1", the alias is also bound when the key
        // is absent. execute() reads the same switch again on every call.
        String slideSwitch = OrangeConfig.getInstance().getConfig("app_config", "openAPVerifyService", "1");
        if (TextUtils.equals(slideSwitch, "1")){
            WVPluginManager.registerAlias("Base", "openAPVerifyService", "App", "openAPVerifyService");
        }
        // Also registers RouteMapEmbedView as the embedded view type "map", and points
        // WVCamera.takePhoto at this plugin's takePhoto picker flow.
        WVEVManager.registerEmbedView("map", RouteMapEmbedView.class, false);
        WVPluginManager.registerAlias("WVCamera", "takePhoto", "App", "takePhoto");
    }

    /**
     * Chooses the handler by action name. Returning true tells the bridge this plugin handled the
     * action. Returning false, for an unknown action or for openAPVerifyService while its switch
     * is off, leaves it unhandled here. A handler that fails reports that through the callback,
     * and execute still returns true in that case.
     */
    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callback) {
        Log.d(TAG, "action=" + action);
        switch (action) {
            case "login":
                login(callback);
                break;
            case "pop":
            case "closeWindow":
                // Both pop and closeWindow finish the Activity that hosts the web view, then
                // answer success. If the web view's context is not an Activity, nothing closes and
                // the page gets error.
                if (callback.getWebview().getContext() instanceof Activity) {
                    ((Activity) callback.getWebview().getContext()).finish();
                    callback.success();
                } else {
                    callback.error();
                }
                break;
            case "logout":
                logout(callback);
                break;
            case "openBrowser":
                openBrowser(genParamsJSONObject(params), callback);
                break;
            case "isNeedUpdate":
                isNeedUpdate(genParamsJSONObject(params), callback);
                break;
            case "onUpdate":
                onUpdate(callback);
                break;
            case "openMiniApp":
                openMiniApp(genParamsJSONObject(params), callback);
                break;
            case "openWindow":
                openPage(genParamsJSONObject(params), callback);
                break;
            case "detect":
                detect(genParamsJSONObject(params), callback);
                break;
            case "setAppIconBadgeNumber":
                setAppIconBadgeNumber(genParamsJSONObject(params), callback);
                break;
            case "openLocationSettings":
                openLocationSettings(callback);
                break;
            case "isLocationOpen":
                isLocationOpen(callback);
                break;
            case "getOrangeConfig":
                getOrangeConfig(genParamsJSONObject(params), callback);
                break;
            case "openPhotoBrowser":
                openPhotoBrowser(genParamsJSONObject(params), callback);
                break;
            case "sendMessage":
                sendMessage(genParamsJSONObject(params), callback);
                break;
            case "goPhoneEdit":
                goPhoneEdit(callback);
                break;
            case "openUserSecurityPhone":
                openUserSecurityPhone(genParamsJSONObject(params), callback);
                break;
            case "operateOrderCompleted":
                operateOrderCompleted(genParamsJSONObject(params), callback);
                break;
            case "getDistanceWithAddress":
                getDistanceWithAddress(genParamsJSONObject(params), callback);
                break;
            case "showMap":
                showMap(genParamsJSONObject(params), callback);
                break;
            case "openAPVerifyService":
                // Reads the switch again on each call, so turning it off remotely stops the action
                // even after register() bound the alias. Returning false here means this plugin
                // does not answer the callback.
                String slideSwitch = OrangeConfig.getInstance().getConfig("app_config", "openAPVerifyService", "1");
                if (TextUtils.equals(slideSwitch, "1")){
                    openAPVerifyService(genParamsJSONObject(params), callback);
                    return true;
                }
               return false;
            case "setStatusBarStyle":
                setStatusBarStyle(genParamsJSONObject(params), callback);
                break;
            case "goDeleteAccount":
                goDeleteAccount(callback);
                break;
            case "openNotificationsSetting":
                openNotificationsSetting(callback);
                break;
            case "setEnableNewTaskSound":
                setEnableNewTaskSound(genParamsJSONObject(params), callback);
                break;
            case "getEnableNewTaskStatus":
                getEnableNewTaskStatus(callback);
                break;
            case "takePhoto":
                takePhoto(genParamsJSONObject(params), callback);
                break;
            case "openPermissionSettings":
                openPermissionSettings(genParamsJSONObject(params), callback);
                break;
            case "getThemeId":
                getThemeId(genParamsJSONObject(params), callback);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Checks three things in order: that the device location service is on, that no location
     * denial is stored locally, and that fine and coarse location permissions are granted at
     * runtime. Only when all three pass does requestTwoLocation run. Each failed check answers
     * through setPermissionDenied with its own error code. The early return on
     * isRequestTwoLocation drops calls that overlap a running lookup.
     */
    private void showMap(JSONObject jsonObject, WVCallBackContext callback) {
        if (isRequestTwoLocation) {
            return;
        }
        // 先判断系统的位置服务是否打开 (系统的设置 - 位置信息)
        if (!Utils.isLocationEnabled(mContext)) {
            this.setPermissionDenied(callback, PermissionErrorCode.LOCATION_SERVICE_DISABLED.toString());
            return;
        }
        // A stored "permission_location" denial returns early without prompting, so a user who
        // refused is not asked again on every call. The grant and deny runnables below update that
        // stored record.
        if (MsfPermissionUtil.isPermissionDeniedInner("permission_location")) {
            this.setPermissionDenied(callback, PermissionErrorCode.HY_LOCATION_PERMISSION_DENIED.toString());
            return;
        }
        // 再判断应用是否授予了位置授权(系统的设置 - 应用 - 权限)
        try {
            PermissionUtil.buildPermissionTask(mContext, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
                    .setRationalStr(mContext.getString(R.string.scene_location_explain)).setShowRational(true)
                    .setBizName("message").setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue("permission_location", "true");
                            // Set before requestTwoLocation starts, so any showMap that arrives
                            // during the asynchronous location and geocode lookups is ignored.
                            isRequestTwoLocation = true;
                            requestTwoLocation(jsonObject, callback);
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue("permission_location", "false");
                            isRequestTwoLocation = false;
                            setPermissionDenied(callback, PermissionErrorCode.HY_LOCATION_PERMISSION_DENIED.toString());
                        }
                    }).execute();
        } catch (Exception e) {
            // If building or running the permission task throws, the flag is cleared so later
            // calls are not blocked, and the page is told that permission was denied.
            isRequestTwoLocation = false;
            this.setPermissionDenied(callback, PermissionErrorCode.HY_LOCATION_PERMISSION_DENIED.toString());
        }
    }
    /**
     * Asks MAMapUI for the distance to destAddress and answers when that callback arrives. The
     * result flag is not checked; only the distance value counts.
     */
    @WindVaneInterface
    private void getDistanceWithAddress(final JSONObject jsonObject, final WVCallBackContext callback) {
        String destAddress = jsonObject.getString("destAddress");
        MAMapUI.instance().getDistance(destAddress, new MAMapCallback<MAMapResult.DistanceResult>() {
            @Override
            public void onResult(boolean result, MAMapResult.DistanceResult distanceResult) {
                // A null result or any distance of 0.0 or less is reported as error. A positive
                // value, for example 1532.5, is returned as data "distance".
                if (distanceResult != null && distanceResult.distance > 0.0F) {
                    Log.d(TAG, "distance=" + distanceResult.distance);
                    WVResult wvResult = new WVResult();
                    wvResult.addData("distance", distanceResult.distance);
                    callback.success(wvResult);
                } else {
                    callback.error();
                }
            }
        });
    }

    /**
     * Sets the status bar according to "style" and then records that style for the main tabs.
     * Style "0" makes the bar immersive with the given color, the theme color, or light_blue.
     * Style "1" uses the boolean overload of enableImmersiveStatusBar with white. Style "2" makes
     * the bar transparent. Any other style leaves the bar alone but still reaches handleWebStyle,
     * and every path answers success.
     */
    @WindVaneInterface
    private void setStatusBarStyle(final JSONObject jsonObject, final WVCallBackContext callback) {
        String style = jsonObject.getString("style");
        String color = jsonObject.getString("color");
        if ("0".equals(style)) {
            SystemBarDecorator systemBarDecorator = new SystemBarDecorator((Activity) mContext);
            systemBarDecorator.enableImmersiveStatusBar();
            if (!TextUtils.isEmpty(color)){
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example
                // "#FF6A00". A string it cannot parse throws IllegalArgumentException out of this
                // handler.
                systemBarDecorator.setStatusBarColor(Color.parseColor(color), false);
            }else{
                // If no color was passed, the configured theme color is used. If there is no theme
                // config or its themeColor is empty, the app's light_blue resource is used.
                MsfConfigInfoBean configBean = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
                systemBarDecorator.setStatusBarColor(configBean == null || TextUtils.isEmpty(configBean.themeColor) ? ContextCompat.getColor((Activity)mContext,R.color.light_blue):Color.parseColor(configBean.themeColor), false);
            }
        } else if ("1".equalsIgnoreCase(style)){
            SystemBarDecorator systemBarDecorator = new SystemBarDecorator((Activity) mContext);
            systemBarDecorator.enableImmersiveStatusBar(true);
            systemBarDecorator.setStatusBarColor(ContextCompat.getColor((Activity)mContext,R.color.white),false);
        }else if ("2".equals(style)){
            //透明栏
            SystemBarDecorator systemBarDecorator = null;
            // When the host is a WebViewActivity, its own decorator is reused and its top padding
            // is switched off, so content can sit under the transparent bar. A new immersive
            // decorator is created only when none was obtained.
            if ((Activity)mContext instanceof WebViewActivity){
                 systemBarDecorator = ((WebViewActivity)mContext).getSystemBarDecorator();
                ((WebViewActivity) mContext).setRequirePaddingTop(false);
            }
            if (systemBarDecorator == null){
                systemBarDecorator = new SystemBarDecorator((Activity) mContext);
                systemBarDecorator.enableImmersiveStatusBar();
            }
            systemBarDecorator.setStatusBarColor(ContextCompat.getColor((Activity)mContext,R.color.transparent),false);
        }
        // Also saves the style for the current main tab; see handleWebStyle.
        handleWebStyle(style);
        callback.success();
    }


    /**
     * On API 26 and above, opens the app's notification settings by package name. Older versions
     * fall back to the app details screen, addressed with a package: URI. Success is sent right
     * after the screen is started, not after the user acts.
     */
    private void openNotificationsSetting(final WVCallBackContext callback) {
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppInfo.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, AppInfo.getApplication().getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", AppInfo.getPackageName(), null));
        }
        mContext.startActivity(intent);
        callback.success();
    }
    /**
     * Stores the "enable" flag through MBusinessConfig. fastjson's getBooleanValue reads a missing
     * key as false. A null params object leaves the setting unchanged but still answers success.
     */
    @WindVaneInterface
    private void setEnableNewTaskSound(final JSONObject jsonObject, final WVCallBackContext callback){
        if (jsonObject != null){
            boolean enabled = jsonObject.getBooleanValue("enable");
            MBusinessConfig.setNewTaskSoundEnable(enabled);
        }
        callback.success();
    }

    /**
     * Answers success only when system notifications are enabled and the new-task sound preference
     * is on. The notification check runs first, so when both are off the page sees
     * HY_NOTIFICATIONS_DISABLED.
     */
    @WindVaneInterface
    private void getEnableNewTaskStatus(final WVCallBackContext callback){
        boolean areNotificationsEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        if (!areNotificationsEnabled){
            callback.error(new WVResult("HY_NOTIFICATIONS_DISABLED"));
            return;
        }
        if (!MBusinessConfig.newTaskSoundEnable()){
            callback.error(new WVResult("HY_PREFERENCE_DISABLED"));
            return;
        }
        callback.success();
    }
    @WindVaneInterface
    private void openBrowser(final JSONObject jsonObject, final WVCallBackContext callback) {
        String url = jsonObject.getString("url");
        if (!TextUtils.isEmpty(url)) {
            if(isAlipaysUri(url)){
                Nav.from(mContext).allowEscape().toUri(Uri.parse(url));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Nav.from(mContext).withExtras(bundle).toUri("alimsf://webview");
            }
            callback.success();
        } else {
            callback.error();
        }
    }

    /**
     * Works like openBrowser, but also passes the page's other params along. It starts from the
     * bundle that Utils.getBundle returns for the url and adds every other key as a string. For
     * example, {"url":u,"title":"A","n":3} adds title="A" and n="3". An empty url opens nothing
     * but still answers success; only a null params object is an error.
     */
    @WindVaneInterface
    private void openPage(JSONObject jsonObject, WVCallBackContext callback) {
        if (jsonObject != null) {
            String url = jsonObject.getString("url");
            if(!TextUtils.isEmpty(url)) {
                if (isAlipaysUri(url)) {//route to the alipays native page
                    Nav.from(mContext).allowEscape().toUri(Uri.parse(url));
                }
                else {
                    Bundle bundle = Utils.getBundle(url);
                    //string requirement
                    for (Map.Entry<String, Object> stringObjectEntry : jsonObject.entrySet()) {
                        if (!"url".equals(stringObjectEntry.getKey())) {
                            // String.valueOf turns numbers, booleans and nested JSON into their
                            // text, and a null value into "null", so every extra is a string.
                            bundle.putString(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
                        }
                    }
                    Nav.from(mContext).withExtras(bundle).toUri("alimsf://webview");
                }
            }
            callback.success();
        } else {
            callback.error();
        }
    }

    private static boolean isAlipaysUri(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "alipays".equalsIgnoreCase(scheme);
    }

    /**
     * Opens the system location source settings and answers success at once, without waiting for
     * the user's choice.
     */
    @WindVaneInterface
    private void openLocationSettings(WVCallBackContext callback) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(intent);
        callback.success();
    }

    /**
     * On API 28 and above, asks LocationManager.isLocationEnabled. Older versions read
     * Settings.Secure.LOCATION_MODE instead, because that LocationManager method does not exist
     * there.
     */
    @WindVaneInterface
    private void isLocationOpen(WVCallBackContext callback){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // When the check fails, an AES event is sent before the error. Its c2 value records
            // whether a LocationManager was obtained at all.
            if(locationManager!=null&&locationManager.isLocationEnabled())
                callback.success();
            else {
                Map<String,String> attendEvent = new HashMap<>();
                attendEvent.put("c1", "false");
                attendEvent.put("c2", locationManager == null ? "false" : "true");
                AES.sendEvent("isLocationOpen","CLK",attendEvent);
                callback.error();
            }
        }else{
            try {
                // Any mode other than LOCATION_MODE_OFF counts as enabled. If the setting cannot
                // be read, the exception is caught and the page gets error.
                int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (locationMode != Settings.Secure.LOCATION_MODE_OFF)
                    callback.success();
                else
                    callback.error();
            } catch (Exception e) {
                callback.error();
            }
        }
    }

    /**
     * fastjson's getIntValue returns 0 for a missing "num", so in that case ShortcutBadger is
     * given a count of 0. Only a null params object answers error.
     */
    @WindVaneInterface
    private void setAppIconBadgeNumber(JSONObject jsonObject, WVCallBackContext callback) {
        if (jsonObject != null) {
            int num = jsonObject.getIntValue("num");
            ShortcutBadger.applyCount(mContext, num);
            callback.success();
        } else {
            callback.error();
        }
    }

    /**
     * Hands control to the Login "changeMobile" scene and answers success right away.
     */
    @WindVaneInterface
    private void goPhoneEdit(WVCallBackContext callback) {
        Login.navByScene(mContext, "changeMobile");
        callback.success();
    }

    /**
     * Logs out and records an AES event. It then starts LoginAliUserSsoActivity with CLEAR_TASK
     * and NEW_TASK, so the task's existing activities are cleared, and finishes the host Activity.
     * Success is sent after finish() has been requested.
     */
    @WindVaneInterface
    private void logout(final WVCallBackContext callback) {
        Login.logout();
        Map<String ,String> attendEvent = new HashMap<>();
        attendEvent.put("c1", "QgApp.logout");
        AES.sendEvent("logout","EXP",attendEvent);
        Intent intent = new Intent(mContext, LoginAliUserSsoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
        callback.success();
    }

    /**
     * Calls Login.login(false) and checks the session straight after. If the session is not valid
     * at that moment, the login screen opens in a fresh task and the page gets error. A valid
     * session answers success.
     */
    @WindVaneInterface
    private void login(final WVCallBackContext callback){
        Login.login(false);
        if(!Login.checkSessionValid()) {
            Intent intent = new Intent(mContext, LoginAliUserSsoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            callback.error();
            return;
        }
        callback.success();
    }

    @WindVaneInterface
    private void openMiniApp(JSONObject jsonObject, WVCallBackContext callback) {
        if (jsonObject != null) {
            String url = jsonObject.getString("url");
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Success is reported whether openApp returns true or false; the value is only
                    // logged. An error comes only from a thrown exception, an empty url or null
                    // params.
                    boolean isTriver = MTriver.openApp(mContext, Uri.parse(url), new Bundle());
                    Log.d(TAG, "isTriver=" + isTriver);
                    callback.success();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error();
                }
            } else {
                callback.error();
            }
        } else {
            callback.error();
        }
    }

    /**
     * Always answers error; no update check runs here.
     */
    @WindVaneInterface
    private void isNeedUpdate(JSONObject jsonObject, WVCallBackContext callback) {
        callback.error();
    }

    /**
     * Always answers error; no update is started here.
     */
    @WindVaneInterface
    private void onUpdate(WVCallBackContext callback) {
        callback.error();
    }

    /**
     * Lets a page test for features. "miniApp" and "permissionSettings" always report detect=true.
     * "objectMap" reports true only when MBusinessConfig.nativeViewEnable() is true. Any other
     * content answers error with detect=false, and so do null params. An empty content string
     * sends no answer.
     */
    @WindVaneInterface
    private void detect(JSONObject jsonObject, WVCallBackContext callback) {
        WVResult wvResult = new WVResult();
        if (jsonObject != null) {
            final String content = jsonObject.getString("content");
            if (!TextUtils.isEmpty(content)) {
                // Boxed false, used as the detect value on every negative branch.
                Boolean detected = false;
                switch (content) {
                    case "objectMap":
                        if (!MBusinessConfig.nativeViewEnable()) {
                            wvResult.addData("detect", detected);
                            callback.error(wvResult);
                        } else {
                            wvResult.addData("detect", true);
                            callback.success(wvResult);
                        }
                        break;
                    case "miniApp":
                        wvResult.addData("detect", true);
                        callback.success(wvResult);
                        break;
                    case "permissionSettings":
                        wvResult.addData("detect", true);
                        callback.success(wvResult);
                        break;
                    default:
                        wvResult.addData("detect", detected);
                        callback.error(wvResult);
                        break;
                }

            }
        } else {
            Boolean detected = false;
            wvResult.addData("detect", detected);
            callback.error(wvResult);
        }
    }

    /**
     * Registers an Orange config listener for the namespace and answers from inside it. For
     * example, {"namespace":"ns","keys":["a","b"]} with a="1" and b="" returns data {a:"1"}. Only
     * values that are not empty are added. An empty namespace registers nothing and sends no
     * answer; null params answer error.
     */
    @WindVaneInterface
    private void getOrangeConfig(JSONObject jsonObject, WVCallBackContext callback) {
        WVResult wvResult = new WVResult();
        if (jsonObject != null) {
            final String namespace = jsonObject.getString("namespace");
            final String key = jsonObject.getString("key");
            // "key" requests one value and "keys" requests a list. Both may be given, and the
            // results are merged into one result object.
            final JSONArray jsonArray = jsonObject.getJSONArray("keys");
            if (!TextUtils.isEmpty(namespace)) {
                OrangeConfig.getInstance().registerListener(new String[]{
                        namespace}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String s, Map<String, String> map) {
                    // Unregisters before reading, so this listener collects and answers only once,
                    // even if the namespace updates again later.
                    OrangeConfig.getInstance().unregisterListener(new String[]{namespace}, this);
                    if (!TextUtils.isEmpty(key)) {
                        String value = OrangeConfig.getInstance().getConfig(s, key, "");
                        if (!TextUtils.isEmpty(value)) {
                            wvResult.addData(key, value);
                        }
                    }
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String value = OrangeConfig.getInstance().getConfig(s, jsonArray.getString(i), "");
                            if (!TextUtils.isEmpty(value)) {
                                wvResult.addData(jsonArray.getString(i), value);
                            }
                        }
                    }
                    // Only when neither key nor keys was given is the whole namespace map
                    // returned, as the map's text through setResult.
                    if (TextUtils.isEmpty(key) && (jsonArray == null || jsonArray.size() == 0)) {
                        Map<String, String> resultMap = OrangeConfig.getInstance().getConfigs(s);
                        Log.d(TAG, "resultMap=" + resultMap);
                        wvResult.setResult(resultMap.toString());
                    }
                    // The answer is delivered through the web view's _post instead of directly
                    // from inside the listener.
                    callback.getWebview()._post(() -> callback.success(wvResult));
                    }
                }, true);
            }
        } else  {
            callback.error();
        }
    }

    /**
     * Fallback used when the device location or the destination lookup fails. It opens MapActivity
     * with destAddress and userRadius and answers success even though no route was planned. The
     * Activity is started only for an Activity context, but success is sent either way.
     */
    final void justShowMap(JSONObject jsonObject, WVCallBackContext callback) {
        String destAddress = jsonObject.getString("destAddress");
        // getIntValue gives 0 when "userRadius" is absent.
        int userRadius = jsonObject.getIntValue("userRadius");
        Intent intent = new Intent(mContext, MapActivity.class);
        intent.putExtra("destAddress", destAddress);
        intent.putExtra("userRadius", userRadius);
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivity(intent);
        }
        callback.success();
    }

    /**
     * Finds two points in turn: the device location from MAMapUI.getLocation, then the destination
     * from geoSearch of destAddress. When both are found, naviTotal opens navigation and the page
     * gets success. If either lookup fails, justShowMap runs instead. Each branch shown here
     * clears isRequestTwoLocation, so showMap accepts the next call.
     */
    private synchronized void requestTwoLocation(JSONObject jsonObject, WVCallBackContext callback) {
        String destAddress = jsonObject.getString("destAddress");
        if (TextUtils.isEmpty(destAddress)) {
            // An empty destination answers error and releases the guard without any map lookup.
            callback.error();
            isRequestTwoLocation = false;
            return;
        }
        MAMapUI.instance().getLocation((result, mapLocationBean) -> {
            if (result) {
                // The nested geoSearch runs only after the device location is known, because both
                // points are needed before navigation can start.
                LatLng mySelfLocation = new LatLng(mapLocationBean.latitude, mapLocationBean.longitude);
                MAMapUI.instance().geoSearch(destAddress, new MAMapCallback<MAMapResult.GeoSearchResult>() {
                    @Override
                    public void onResult(boolean result, MAMapResult.GeoSearchResult geoSearchResult) {
                        if (result) {
                            LatLng destLatLng = new LatLng(geoSearchResult.latitude, geoSearchResult.longitude);
                            naviTotal(destAddress, mySelfLocation, destLatLng);
                            callback.success();
                            isRequestTwoLocation = false;
                        } else {
                            justShowMap(jsonObject, callback);
                            isRequestTwoLocation = false;
                        }
                    }
                });
            } else {
                justShowMap(jsonObject, callback);
                isRequestTwoLocation = false;
            }
        });
    }

    /**
     * Chooses the navigation path by API level. On API 23 and below, it hands off to an external
     * navigation app through a route-plan URI that carries the destination coordinates and the
     * encoded name. If that app's package is not installed, a confirm dialog offers to open a web
     * page in the browser. Newer versions use naviRoute in the app, and only that path uses
     * mySelfLatLng.
     */
    final void naviTotal(String destAddress, LatLng mySelfLatLng, LatLng destLatLng) {
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            if (BaseUtils.isAppInstalled(mContext, "com.autonavi.minimap")) {
                try {
                    // Uri.encode keeps the address from breaking the query string. For example,
                    // "No 5 & Main" becomes "No%205%20%26%20Main". A failed start is only printed,
                    // and the page has already been answered.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=喵师傅&dlat=" + destLatLng.latitude + "&dlon=" + destLatLng.longitude + "&dname=" + Uri.encode(destAddress) + "&dev=0&t=0"));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogBuilder.build(mContext)
                        .setTitle(AppInfo.getApplication().getString(R.string.app_name))
                        .setMessage(AppInfo.getApplication().getString(R.string.activity_install_amap_tip))
                        .setOnOkClick(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wap.amap.com/"));
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).confirm();
            }
        } else {
            naviRoute(mySelfLatLng, destLatLng);
        }
    }


    /**
     * Marks the map navigation SDK's privacy notice as shown and agreed, then opens its route
     * page. The route is a drive from the current position to the destination, with no waypoints,
     * the white theme and built-in voice, shown in CustomAmapRouteActivity.
     */
    private void naviRoute(LatLng mySelfLatLng, LatLng destLatLng) {
        NaviSetting.updatePrivacyShow(mContext, true, true);
        NaviSetting.updatePrivacyAgree(mContext, true);

        List<Poi> wayList  =  new ArrayList<>();

        // The start and end points are labelled with fixed display text and given an empty POI id.
        Poi start = new Poi("我的位置", mySelfLatLng,"");
        Poi end = new Poi("服务地址", destLatLng, "");
        AmapNaviParams params = new AmapNaviParams(start,
                wayList, end,
                AmapNaviType.DRIVER);
        params.setTheme(AmapNaviTheme.WHITE);
        params.setUseInnerVoice(true);

        // Every INaviInfoCallback method here is empty or returns null, so navigation events are
        // ignored and no custom views are supplied.
        AmapNaviPage.getInstance().showRouteActivity(mContext, params, new INaviInfoCallback() {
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

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onMapTypeChanged(int i) {

            }

            @Override
            public void onScaleAutoChanged(boolean b) {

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
            public View getCustomNaviView() {
                return null;
            }

            @Override
            public View getCustomNaviBottomView() {
                return null;
            }

            @Override
            public View getCustomMiddleView() {
                return null;
            }
        }, CustomAmapRouteActivity.class);
    }

    /**
     * Turns each string in "imgs" into a MediaImage path and writes the list as JSON into
     * PREVIEW_ALL. It then opens PhotoPreviewActivity at "index", with a fade transition when the
     * context is an Activity. For example, {"imgs":["a.jpg","b.jpg"],"index":1} starts on b.jpg.
     * Missing imgs answers error; null params send no answer.
     */
    @WindVaneInterface
    private void openPhotoBrowser(JSONObject params, WVCallBackContext callback) {
        if (params != null) {
            JSONArray jsonArray = params.getJSONArray("imgs");
            if (jsonArray == null) {
                callback.error();
                return;
            }
            // A missing index gives 0, so the preview starts at the first image.
            int index = params.getIntValue("index");
            List<MediaImage> mediaList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                MediaImage mediaImage = new MediaImage();
                mediaImage.setPath(jsonArray.getString(i));
                mediaList.add(mediaImage);
            }
            Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
            intent.putExtra("PREVIEW_ALL", JSON.toJSONString(mediaList));
            intent.putExtra("PREVIEW_POSITION", index);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            callback.success();
        }
    }

    /**
     * Opens the SMS composer, prefilled through an smsto: URI for the receiver and the sms_body
     * extra; the text is not sent from here. If startActivity throws, for example because no app
     * handles SENDTO, the page gets error.
     */
    @WindVaneInterface
    private void sendMessage(JSONObject params, WVCallBackContext callback) {
        if (params != null) {
            String receiver = params.getString("receiver");
            String message = params.getString("message");
            if (!TextUtils.isEmpty(receiver) && !TextUtils.isEmpty(receiver)) {
                try {
                    Intent intent=new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + receiver));
                    intent.putExtra("sms_body", message);
                    mContext.startActivity(intent);
                    callback.success();
                } catch (Exception e) {
                    callback.error();
                }
            } else {
                callback.error();
            }
        } else {
            callback.error();
        }
    }

    /**
     * Fetches a protected phone number for identifyTaskId with an MTOP POST that uses sourceType
     * 4. A BaseActivity host shows a wait dialog, which onFinish and onCancel both hide. If
     * data.value is not empty, PhoneProtectDialog opens with that number and the task id, and the
     * page gets success. An empty task id, null params, an empty body, missing data or a parse
     * failure all answer error. onCancel sends no answer.
     */
    @WindVaneInterface
    private void openUserSecurityPhone(JSONObject params, WVCallBackContext callback) {
        if (params != null) {
            String taskId = params.getString("identifyTaskId");
            if (!TextUtils.isEmpty(taskId)) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showWaitDialog();
                }
                MMtop mTop = new MMtop<>();
                mTop.api("mtop.taobao.sc.scc.identifytask.privatephone.fetch")
                        .requestContext(mTop)
                        .requestMethod(MethodEnum.POST)
                        .data("sourceType", 4)
                        .data("identifyTaskId", taskId)
                        .request(new IMtopCallback<String>() {
                            @Override
                            public void onFinish(boolean isSuccess, String result, MMtop<String> mtop, MtopException mtopException) {
                                if (mContext instanceof BaseActivity) {
                                    ((BaseActivity) mContext).hideWaitDialog();
                                }
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject resultJson = JSON.parseObject(result);
                                        // A missing data object leaves dataJson null, so getString
                                        // throws, and the catch below turns that into error.
                                        JSONObject dataJson = resultJson.getJSONObject("data");
                                        String phone = dataJson.getString("value");
                                        if (!TextUtils.isEmpty(phone)) {
                                            PhoneProtectDialog phoneProtectDialog = new PhoneProtectDialog(mContext, phone, taskId);
                                            phoneProtectDialog.setCancelable(true);
                                            phoneProtectDialog.setCanceledOnTouchOutside(true);
                                            phoneProtectDialog.show();
                                            callback.success();
                                        } else {
                                            callback.error();
                                        }
                                    } catch (Exception e) {
                                        callback.error();
                                    }
                                } else {
                                    callback.error();
                                }
                            }
                            @Override
                            public String processResultOnBackground(MMtop<String> mtop, String result) throws MtopException {
                                return result;
                            }
                            @Override
                            public void onCancel(MMtop<String> mtop) {
                                if (mContext instanceof BaseActivity) {
                                    ((BaseActivity) mContext).hideWaitDialog();
                                }
                            }
                        });
            } else {
                callback.error();
            }
        } else {
            callback.error();
        }
    }


    /**
     * Answers success first. Then, only if the host Activity's intent carries an "outerId" extra,
     * it returns RESULT_OK with outerId and the page's "type" to the caller and finishes. Without
     * outerId, the page stays open.
     */
    @WindVaneInterface
    private void operateOrderCompleted(JSONObject params, WVCallBackContext callback) {
        callback.success();
        if (params != null) {
            String type = params.getString("type");
            // Casts mContext to Activity, since the result goes back through the starting intent
            // and setResult.
            Intent outerIntent = ((Activity) mContext).getIntent();
            String outerId = outerIntent.getStringExtra("outerId");
            if (!TextUtils.isEmpty(outerId)) {
                Intent intent = new Intent();
                intent.putExtra("outerId", outerId);
                intent.putExtra("type", type);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Identity certification that needs the camera. A stored camera denial, a refused prompt or an
     * exception while requesting answers HY_CAMERA_PERMISSION_DENIED. When permission is granted,
     * certification starts on the host Activity, and the monitor's status changes decide the
     * answer.
     */
    @WindVaneInterface
    private void openAPVerifyService(JSONObject params,WVCallBackContext callback) {
        try {
            if(MsfPermissionUtil.isPermissionDeniedInner("permission_camera")){
                this.setPermissionDenied(callback, PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString());
                return ;
            }
            PermissionUtil.buildPermissionTask(mContext, new String[] {Manifest.permission.CAMERA})
                    .setRationalStr(mContext.getString(R.string.scene_camera_explain)).setShowRational(true)
                    .setBizName("message").setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    MsfPermissionUtil.updatePermissionIssue("permission_camera","true");
                    // The monitor is kept in a field so onResume can later ask the server for a
                    // result that is still pending.
                    alipayUserCertifyMonitor = AlipayUserCertify.instance().start((Activity) mContext);
                    alipayUserCertifyMonitor.setStatusChangeListener(new CertifyMonitor.IStatusChange() {
                        @Override
                        public void onChanged(CertifyStatus certifyStatus) {
                            // SERVER_SUCCESS is final: the page gets success with the certifyId,
                            // and the wait flag is cleared so onResume does not ask again.
                            if (certifyStatus == CertifyStatus.SERVER_SUCCESS) {
                                // 认证有结果了，不需要Resume的时候再次重新获取结果
                                alipayUserCertifyWaitForResult = false;
                                WVResult result = new WVResult();
                                result.addData("success", true);
                                result.addData("status", certifyStatus.name());
                                result.addData("certifyId", alipayUserCertifyMonitor != null ? alipayUserCertifyMonitor.getCertifyId() : "null");
                                callback.success(result);
                            } else if (certifyStatus == CertifyStatus.WAITING || certifyStatus == CertifyStatus.LOCAL_SUCCESS) {
                                // WAITING and LOCAL_SUCCESS send no answer yet. They only set the
                                // flag, so the next onResume asks the server for the outcome.
                                alipayUserCertifyWaitForResult = true;
                            } else {
                                // Every other status is treated as final failure. The page gets
                                // error with status, certifyId and msg.
                                alipayUserCertifyWaitForResult = false;
                                WVResult result = new WVResult();
                                result.addData("success", false);
                                result.addData("status", certifyStatus.name());
                                result.addData("certifyId", alipayUserCertifyMonitor != null ? alipayUserCertifyMonitor.getCertifyId() : "");
                                result.addData("msg", alipayUserCertifyMonitor != null ? alipayUserCertifyMonitor.getMsg() : "");
                                callback.error(result);
                            }
                            Log.d(TAG, "certify status:" + certifyStatus.name());
                        }
                    });
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    MsfPermissionUtil.updatePermissionIssue("permission_camera","false");
                    setPermissionDenied(callback, PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString());
                }
            }).execute();
        } catch (Exception e) {
            this.setPermissionDenied(callback, PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString());
        }
    }

    /**
     * Opens the Login "h5CancelAccount" scene and answers success right away.
     */
    @WindVaneInterface
    private void goDeleteAccount(WVCallBackContext callback) {
        Login.navByScene(mContext,"h5CancelAccount");
        callback.success();
    }

    /**
     * Answers success before anything opens, then launches PicDialogActivity for one non-square
     * image. The chosen image goes to the host Activity's onActivityResult under
     * REQUEST_UPLOAD_IMG, not to this callback. Null params or an empty mode open nothing.
     */
    @WindVaneInterface
    private void takePhoto(JSONObject params, WVCallBackContext callback) {
        callback.success();
        if (params != null) {
            String mode = params.getString("mode");
            if (!TextUtils.isEmpty(mode)) {
                Intent intent = new Intent(mContext, PicDialogActivity.class);
                // Mode "photo" hides the camera option and "camera" hides the gallery option. Any
                // other non-empty mode, such as "both", shows both options.
                intent.putExtra("hideCameraPick", TextUtils.equals("photo", mode));
                intent.putExtra("hideGalleryPick", TextUtils.equals("camera", mode));
                intent.putExtra("square", false);
                intent.putExtra("multipleSelection", false);
                intent.putExtra("maxSelect", 1);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_UPLOAD_IMG);
                }
            }
        }
    }

    /**
     * Content "LOCATION_SERVICE_DISABLED" opens the system location settings. Any other non-empty
     * value opens the permission settings page through SettingPageEngine. Null params or empty
     * content send no answer.
     */
    @WindVaneInterface
    private void openPermissionSettings(JSONObject jsonObject, final WVCallBackContext callback) {
        if (jsonObject != null) {
            String content = jsonObject.getString("content");
            if (!TextUtils.isEmpty(content)) {
                // Putting default first does not change matching. A Java switch picks an exact
                // case label before default, whatever their order.
                switch (content) {
                    default:
                        SettingPageEngine.start(mContext,REQUEST_Permission_Settings);
                        callback.success();
                        break;
                    case "LOCATION_SERVICE_DISABLED":
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mContext.startActivity(intent);
                        callback.success();
                        break;
                }
            }
        }
    }
    /**
     * themeId is "ant" only when the theme config's workerType equals "1", ignoring case.
     * Otherwise it is "msf", including when no config is loaded. collegeData falls back to a fixed
     * page path when the config value is missing or empty.
     */
    @WindVaneInterface
    private void getThemeId(JSONObject jsonObject, final WVCallBackContext callback){
        MsfConfigInfoBean configInfoBean = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        WVResult result = new WVResult();
        result.addData("themeId",configInfoBean != null && "1".equalsIgnoreCase(configInfoBean.workerType) ? "ant" : "msf");
        result.addData("collegeData", configInfoBean!= null && !TextUtils.isEmpty(configInfoBean.collegeData) ? configInfoBean.collegeData : "//pages.tmall.com/wow/fuwu/act/courses");
        callback.success(result);
    }

    /**
     * Finds the host by its simple class name "MainTabActivity", ignoring case, before casting. It
     * saves the style to TabSchoolStyle when tab index 2 is current, or to TabMineStyle for index
     * 3. Other tabs, a missing tab layout and other hosts save nothing.
     */
    private void handleWebStyle(String style) {
        if(((Activity)mContext).getClass().getSimpleName().equalsIgnoreCase("MainTabActivity")){
            MainTabActivity mainTabActivity = (MainTabActivity) mContext;
            if(mainTabActivity.getTlMain() != null) {
                if (mainTabActivity.getTlMain().getCurrentTab() == 2) {
                    TabSchoolStyle.getInstance().setStyle(style);
                } else if (mainTabActivity.getTlMain().getCurrentTab() == 3) {
                    TabMineStyle.getInstance().setStyle(style);
                }
            }
        }
    }

    /**
     * Runs the given task after camera permission is granted (isCamera true), or after read and
     * write external storage permission otherwise. The outcome is recorded under the matching
     * permission key.
     */
    private void checkPermission(Runnable runnable,boolean isCamera) {
        try {
            // A stored denial returns at once, without prompting and without running the task. A
            // refused prompt or an exception also runs nothing.
            if(MsfPermissionUtil.isPermissionDeniedInner(isCamera ? "permission_camera" : "permission_external_storage")){
                return ;
            }
            PermissionUtil.buildPermissionTask(mContext, isCamera ? new String[] {Manifest.permission.CAMERA}: new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationalStr(isCamera ? AppInfo.getApplication().getString(R.string.scene_camera_explain):AppInfo.getApplication().getString( R.string.scene_storage_explain))
                    .setShowRational(true)
                    .setBizName("message").setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    MsfPermissionUtil.updatePermissionIssue(isCamera ? "permission_camera" : "permission_external_storage","true");
                    runnable.run();
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    MsfPermissionUtil.updatePermissionIssue(isCamera ? "permission_camera" : "permission_external_storage","false");
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag before checking, so each wait leads to only one server query. The flag is
     * set only while certification is in WAITING or LOCAL_SUCCESS.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(alipayUserCertifyWaitForResult) {
            alipayUserCertifyWaitForResult = false;
            if(alipayUserCertifyMonitor != null){
                alipayUserCertifyMonitor.checkServerResult();
            }
        }
    }

    /**
     * Drops the monitor reference when the plugin is destroyed, so a later onResume has no monitor
     * to query.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alipayUserCertifyMonitor != null)
            alipayUserCertifyMonitor = null;
    }

}

/*
 * Handles JavaScript calls that arrive through the WindVane bridge. execute maps each action name
 * to a private handler, parses the params string into JSON where the handler needs it, and returns
 * false for unknown actions. Most handlers act at once and answer the callback, for example for
 * login, logout, opening pages or listing cached zip packages. Scan and image upload instead start
 * an activity and wait for a broadcast: "msf_scan_result" for scan and "msf_upload_img" for
 * upload. These two share the broadcastReceiver field, which each listener unregisters when it
 * reports a result. Before scanning, storage and camera permission are requested.
 */
package com.tmall.mmaster2.webview.webkit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.activity.LoginAliUserSsoActivity;
import com.tmall.mmaster2.activity.MainActivity;
import com.tmall.mmaster2.activity.PermissionActivity;
import com.tmall.mmaster2.constants.GlobalConstants;
import com.tmall.mmaster2.dialog.PicDialogActivity;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.GPermisson;
import com.tmall.mmaster2.utils.ImgUtils;
import com.tmall.mmaster2.utils.ZipUtils;
import com.tmall.mmaster2.webview.cache.MetaInfo;
import com.tmall.mmaster2.webview.cache.MetaInfoNew;
import com.tmall.mmaster2.webview.view.TitleWebView;
import com.tmall.mmaster2.zxing.android.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipException;

/**
 * 调用wv插件的方法，实质都是js调用这些方法
 */
public class MsfJSBridge extends WVApiPlugin {
    /**
     * Receiver for the pending scan or image-upload broadcast. It is registered in
     * receiveSacnResult or receiveUploadImg and unregistered from its own onReceive path once a
     * result has been sent to JavaScript.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * The last permission dialog shown, kept so that its positive button can dismiss it before
     * acting.
     */
    private AlertDialog mDialog;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Stays true for every listed action, even when the handler reports an error through the
        // callback. False is returned only for action names not matched below.
        boolean isAction = true;
        if (action.equals("logout")) {
            logout(callback);
        } else if (action.equals("login")) {
            login(callback);
        } else if (action.equals("scan")) {
            scan(callback);
        } else if (action.equals("uploadImg")) {
            uploadImg(toJson(params), callback);
        } else if (action.equals("openBrowser")) {
            openBrowser(toJson(params), callback);
        } else if (action.equals("goHome")) {
            goHome(toJson(params), callback);
        } else if (action.equals("getZips")) {
            getZips(callback);
        } else if (action.equals("goPhoneEdit")) {
            goPhoneEdit(callback);
        } else if (action.equals("openWindow")) {
            openPage(toJson(params),callback);
        } else {
            isAction = false;
        }
        return isAction;
    }

    private JSONObject toJson(String params) {
        JSONObject jsonObject = null;
        // Returns null for null or empty params and for strings of at most two characters, such as
        // "{}". Parse errors are swallowed, so malformed params also give null. Each handler that
        // takes the object checks for null.
        if (!TextUtils.isEmpty(params) && params.length() > 2) {
            try {
                jsonObject = JSON.parseObject(params);
            } catch (Exception e) {
            }
        }
        return jsonObject;
    }

    @WindVaneInterface
    private void openPage(JSONObject data,WVCallBackContext callback){
        // Missing or unparseable params fail the call. An object without "url" still opens
        // TitleWebView, with a null url extra.
        if (data == null) {
            callback.error();
            return;
        }
        String url = data.getString("url");
        Intent intent = new Intent(mContext, TitleWebView.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        callback.success();
    }

    @WindVaneInterface
    private void goPhoneEdit(WVCallBackContext callback) {
        Login.navByScene(mContext, "changeMobile");
        callback.success();
    }

    @WindVaneInterface
    private void scan(WVCallBackContext callback) {
        BaseUtils.log("MsfJsBridge", "启动扫一扫");
        initPermission(callback);
    }

    /**
     * Requests storage and camera permission together. A grant starts the scan flow. A rationale
     * prompt shows a dialog that retries the request, and a rejection shows a dialog that opens
     * the app settings. The JavaScript callback is passed through so that a later grant can still
     * answer it.
     */
    private void initPermission(final WVCallBackContext callback) {

        GPermisson.with(mContext).permisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}).callback(new PermissionActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                receiveSacnResult(callback);
            }


            @Override
            public void shouldShowRational(String permisson) {
                showDialog(1, callback);
            }

            @Override
            public void onPermissonReject(String permisson) {
                showDialog(2, callback);
            }
        }).request();
    }

    private void showDialog(final int type, final WVCallBackContext callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder
                .setTitle("勤鸽管家申请权限")
                .setMessage("权限授权成功方可使用")
                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Type 1 re-runs the permission request. Any other type (2 comes from a
                        // rejection) opens this app's system settings page, addressed by a
                        // package: URI built from the package name.
                        if (type == 1) {
                            initPermission(callback);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                            intent.setData(uri);
                            mContext.startActivity(intent);
                        }
                    }
                });
        mDialog = builder.create();
        // Touching outside the dialog does not close it, so the user has to press the button.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    private void receiveSacnResult(final WVCallBackContext callback) {
        // The receiver is registered before CaptureActivity is launched, so a result broadcast
        // sent as soon as the scanner finishes is not missed. The code comes from the "scanCode"
        // extra and is returned to JavaScript as code, with a fixed type of QR.
        IntentFilter intentFilter = new IntentFilter("msf_scan_result");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WVResult wvResult = new WVResult();
                if (intent != null) {
                    String scanCode = intent.getStringExtra("scanCode");
                    BaseUtils.log("MsfJsBridge", "接收扫描结果:" + scanCode);
                    wvResult.addData("code", scanCode);
                    wvResult.addData("type", "QR");
                    callback.success(wvResult);
                    if (broadcastReceiver != null) {
                        mContext.unregisterReceiver(broadcastReceiver);
                    }
                } else {
                    wvResult.addData("code", "扫码失败");
                    callback.error(wvResult);
                    if (broadcastReceiver != null) {
                        mContext.unregisterReceiver(broadcastReceiver);
                    }
                }

            }
        };
        mContext.registerReceiver(broadcastReceiver, intentFilter);
        Intent homeIntent = new Intent(mContext, CaptureActivity.class);
        mContext.startActivity(homeIntent);
    }

    @WindVaneInterface
    private void uploadImg(JSONObject data, WVCallBackContext callback){
        receiveUploadImg(data, callback);

    }

    private void receiveUploadImg(JSONObject data, final WVCallBackContext callback) {
        // Cropping is requested only when the params contain square set to true. A missing key or
        // null data leaves it off, and Boolean.TRUE.equals avoids unboxing a null.
        boolean openCrop = data != null && Boolean.TRUE.equals(data.getBoolean("square"));
        // Same broadcast pattern as scanning: listen for "msf_upload_img", then launch
        // PicDialogActivity with the crop flag.
        IntentFilter intentFilter = new IntentFilter("msf_upload_img");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WVResult wvResult = new WVResult();
                if (intent != null) {
                    callBackBase64(intent, wvResult, callback);
                } else {
                    wvResult.addData("url", "图片地址不存在!!!");
                    callback.error(wvResult);
                    if (broadcastReceiver != null) {
                        mContext.unregisterReceiver(broadcastReceiver);
                    }
                }
            }
        };
        mContext.registerReceiver(broadcastReceiver, intentFilter);
        Intent homeIntent = new Intent(mContext, PicDialogActivity.class);
        homeIntent.putExtra("openCrop", openCrop);
        mContext.startActivity(homeIntent);
    }

    /**
     * Opens the image at the "photoUri" extra, passes the stream to ImgUtils.compressStream with
     * 500, and returns the bytes Base64-encoded under url. A null URI is treated as the user
     * cancelling and fails the call. Any exception while reading also fails it.
     */
    private void callBackBase64(Intent intent, WVResult wvResult, WVCallBackContext callback) {
        Uri photoUri = intent.getParcelableExtra("photoUri");
        BaseUtils.log("MsfJsBridge", "接收的图片地址:" + photoUri);
        try {
            if (photoUri != null) {
                InputStream fis = mContext.getContentResolver().openInputStream(photoUri);
                if (fis != null) {
                    ByteArrayOutputStream arrayOutputStream;
                    try {
                        arrayOutputStream = ImgUtils.compressStream(fis, 500);
                    } finally {
                        // Closing in finally releases the content stream even if compression
                        // throws; that exception then reaches the outer catch.
                        fis.close();
                    }
                    // Base64.DEFAULT inserts a line break every 76 characters, so the url value is
                    // multi-line text.
                    String photoUrl = Base64.encodeToString(arrayOutputStream.toByteArray(), Base64.DEFAULT);
                    BaseUtils.log("MsfJsBridge", "photoUrl:" + photoUrl);
                    wvResult.addData("url", photoUrl);
                    callback.success(wvResult);
                    if (broadcastReceiver != null) {
                        mContext.unregisterReceiver(broadcastReceiver);
                    }
                }
            } else {
                BaseUtils.log("MsfJsBridge", "用户点击了取消......");
                if (broadcastReceiver != null) {
                    mContext.unregisterReceiver(broadcastReceiver);
                }
                callback.error();
            }
        } catch (Exception e) {
            if (broadcastReceiver != null) {
                mContext.unregisterReceiver(broadcastReceiver);
            }
            callback.error();
            BaseUtils.log("MsfJsBridge", "upload exception when openInputStream", e);
        }

    }

    @WindVaneInterface
    private void openBrowser(JSONObject data, WVCallBackContext callback) {
        String url = data != null ? data.getString("url") : null;
        BaseUtils.log("MsfJsBridge", "url:" + url);
        // The data object is checked before url is read, so missing params or an empty url fail
        // the call.
        if (data != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // URIs with the alipays scheme go through ACTION_VIEW to whatever app handles them.
            // Every other URL opens inside TitleWebView.
            if ("alipays".equalsIgnoreCase(uri.getScheme())) {//支付宝无线认证地址
                BaseUtils.log("MsfJsBridge", "去认证");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                mContext.startActivity(intent);
            } else {
                BaseUtils.log("MsfJsBridge", "去市场下载");
                Intent intent = new Intent(mContext, TitleWebView.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
            callback.success();
        } else {
            callback.error();
        }
    }

    @WindVaneInterface
    private void getZips(WVCallBackContext callback) {
        ArrayList<MetaInfoNew> zips = new ArrayList<>();
        File file = new File(GlobalConstants.CACHE_UPDATE_PATH);
        File presetFile = new File(GlobalConstants.CACHE_PRESET_PATH);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                if (file1.exists()) {
                    try {
                        MetaInfo info = ZipUtils.parseMetaInfo(file1);
                        MetaInfoNew infoNew = new MetaInfoNew();
                        infoNew.setName(info.getName());
                        infoNew.setVersion(info.getVersion());
                        zips.add(infoNew);

                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (presetFile.exists()) {
            File[] presetFiles = presetFile.listFiles();
            for (File presetFile1 : presetFiles) {
                if (presetFile1.exists()) {
                    try {
                        MetaInfo info = ZipUtils.parseMetaInfo(presetFile1);
                        MetaInfoNew infoNew = new MetaInfoNew();
                        infoNew.setName(info.getName());
                        infoNew.setVersion(info.getVersion());
                        zips.add(infoNew);
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        BaseUtils.log("MsfJsBridge", JSON.toJSONString(BaseUtils.removeDuplicteMetaInfo(zips)));
        WVResult wvResult = new WVResult();
        wvResult.addData("object", JSON.toJSONString(BaseUtils.removeDuplicteMetaInfo(zips)));
        callback.success(wvResult);
    }

    @WindVaneInterface
    private void goHome(JSONObject data, WVCallBackContext callback) {
        if (data != null) {
            BaseUtils.log("MsfJsBridge", "登录跳转");
            Intent intent = new Intent(mContext, MainActivity.class);
            mContext.startActivity(intent);
        } else {
            callback.error();
        }

    }

    @WindVaneInterface
    private void logout(WVCallBackContext callback) {
        Login.logout();
        Intent homeIntent = new Intent(mContext, LoginAliUserSsoActivity.class);
        mContext.startActivity(homeIntent);
        ((Activity) mContext).finish();
        callback.success();
    }

    @WindVaneInterface
    private void login(WVCallBackContext callback) {
        // Calls Login.login(false) and then checks the session at once, so the result reflects the
        // session at that moment. A valid session gives success. Otherwise LoginAliUserSsoActivity
        // is opened and the call fails.
        Login.login(false);
        boolean valid = Login.checkSessionValid();
        if (valid) {
            callback.success();
        } else {
            Intent homeIntent = new Intent(mContext, LoginAliUserSsoActivity.class);
            mContext.startActivity(homeIntent);
            callback.error();
        }
    }
}

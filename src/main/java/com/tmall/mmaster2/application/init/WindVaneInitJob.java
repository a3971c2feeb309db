/*
 * Initializes the WindVane web container once, in the main process. prepare() writes a shared
 * switch and turns off the external image decoder before initWindVane() runs. initWindVane sets
 * logging and environment, then builds WVAppParams from app info, two UC keys read from the
 * security static data store, and the device id. It initializes the SDK, points ZCache at the
 * matching environment, and registers JS APIs, monitoring, the camera upload service, debug tools
 * in debuggable builds, Mtop plugins and the Qg bridges. The static hasInit flag is shared by
 * execute and manualInit, so either one skips the work once it is set.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;

import com.taobao.mtop.statplugin.MtopStatPlugin;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.taobao.zcache.Environment;
import com.taobao.zcache.ZCache;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.app.MProcess;
import com.tmall.mmaster2.mbase.utils.MShareHelper;
import com.tmall.mmaster2.webview.webkit.jsbridge.api.QgApp;
import com.tmall.mmaster2.webview.webkit.jsbridge.api.QgLocation;
import com.tmall.mmaster2.webview.webkit.jsbridge.api.QgNavigation;
import com.tmall.mmaster2.webview.webkit.jsbridge.api.QgQualityCheck;
import com.tmall.mmaster2.webview.webkit.jsbridge.api.QgScancode;
import com.tmall.mmaster2.webview.webkit.jsbridge.api.QgUpload;
import com.ut.device.UTDevice;

public class WindVaneInitJob extends MAbsInitJob {

    public static final String JOB_NAME         = "WindVaneInitJob";
    public static final String TAG              = JOB_NAME;

    /**
     * Static, so one flag covers every instance; it is set true only as the very last step of
     * initWindVane.
     */
    public static transient boolean            hasInit        = false;

    /**
     * Lets callers force setup outside the normal job run. Once hasInit is true it does nothing.
     */
    public static void manualInit() {
        if (!hasInit) {
            new WindVaneInitJob().execute();
        }
    }

    @Override
    public boolean execute() {
        // Repeats the guard in manualInit because the job runner calls execute directly.
        if (!hasInit){
            prepare();
            initWindVane();
        }
        return true;
    }

    @Override
    public boolean matchProcess(MProcess process) {
        return process == MProcess.Main;
    }

    private void prepare(){
        // Both settings are applied before WindVaneSDK.init runs in initWindVane.
        MShareHelper.write("SwallowsRemoteSoSwitch","key_global_disabled","true");
        WVCommonConfig.commonConfig.enableExtImgDecoder = false;
    }

    private void initWindVane(){
        final Application context  = AppInfo.getApplication();
        //调试模式下开启日志
        WindVaneSDK.openLog(AppInfo.isDebuggable());
        //设置环境
        WindVaneSDK.setEnvMode(MConfig.isOnline() ? EnvEnum.ONLINE : MConfig.isPre() ? EnvEnum
                .PRE : EnvEnum.DAILY);

        WVAppParams appParams = new WVAppParams();
        appParams.appKey = AppInfo.getAppkey();
        appParams.ttid = AppInfo.getTTid();
        appParams.appTag = "Msf";
        appParams.appVersion = AppInfo.getVersionName();
        //uc内核的key
        IStaticDataStoreComponent ds ;
        ds = SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
        // Order is debug key first, then release key, each read by name from the security static
        // data store.
        appParams.ucsdkappkeySec = new String[]{ds.getExtraData("uc_debug_key"), ds.getExtraData("uc_release_key")};
        appParams.deviceId = UTDevice.getUtdid(AppInfo.getApplication());
        // Set before WindVaneSDK.init, along with appParams.
        GlobalConfig.zType = "3";
        //初始化
        WindVaneSDK.init(context,appParams);
        //开启zcache
        ZCache.setEnv(MConfig.isOnline() ? Environment.Release :
                MConfig.isPre() ? Environment.Debug : Environment.Daily);
        // The ZCache environment follows the same choice as the WindVane one: online gives
        // Release, pre gives Debug, and anything else gives Daily. Setup reuses the same app key
        // and version name as appParams.
        ZCache.setup(context, AppInfo.getAppkey(), AppInfo.getVersionName());
        //设置JS API注册
        WVAPI.setup();

        //初始化监控
        WVMonitor.init();

        //注入拍照所需service
        WVCamera.registerUploadService(TBUploadService.class);
        // WVDebug is set up only in debuggable builds, which matches the log switch above.
        if (AppInfo.isDebuggable()){
            WVDebug.init();
        }
        MtopWVPlugin.register();//MTop插件
        MtopStatPlugin.register();
        //注册jsb插件
        QgApp.register();
        QgUpload.register();
        QgLocation.register();
        QgScancode.register();
        QgNavigation.register();
        QgQualityCheck.register();
        //设置FileProvider的authority
        WVFileUtils.setAuthority(AppInfo.getPackageName() + ".fileprovider");
        // Reached only if every step above finished. If an exception is thrown earlier, the flag
        // stays false, and the next execute or manualInit reruns the whole sequence from
        // prepare().
        hasInit = true;
    }
}

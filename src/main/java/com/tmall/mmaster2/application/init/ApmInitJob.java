/*
 * Starts APM page monitoring in the main process only. initApm first sets the library's static
 * switches and then passes device, app and channel identifiers to OtherAppApmInitiator. Finally it
 * adds the splash screen as a black page and four main activities as white pages. execute always
 * returns true.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;

import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.logger.Logger;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.DebugConfig;
import com.tmall.mmaster2.mbase.app.MProcess;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class ApmInitJob extends MAbsInitJob {

    public final static String JOB_NAME = "ApmInitJob";

    public final static String TAG = "ApmInitJob";

    @Override
    public boolean execute() {
        initApm();
        return true;
    }

    @Override
    public boolean matchProcess(MProcess process) {
        return MProcess.Main == process;
    }

    private void initApm() {
        Application application = AppInfo.getApplication();
        Logger.setDebug(DebugConfig.debugLog());
        // Selects the shadow page-visible algorithm, both through this dynamic flag and as the
        // default algorithm two lines below.
        DynamicConstants.needShadowAlgorithm = true;
        // Turns off the library's own executor.
        TBAPMConstants.needTBExecutor = false;
        TBAPMConstants.defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", UTDevice.getUtdid(application));
        params.put("onlineAppKey", AppInfo.getAppkey());
        params.put("appVersion", AppInfo.getVersionName());
        params.put("process", AppInfo.getProcessName());
        params.put("ttid", AppInfo.getTTid());
        params.put("channel", AppInfo.getTtidNumber());
        // Speed and datahub reporting are both turned off for this app.
        params.put("needApmSpeed", false);
        params.put("needDatahub", false);
        new OtherAppApmInitiator().init(application, params);
        // Pages are named by their full activity class names, so renaming or moving an activity
        // drops it from these lists.
        PageList.addBlackPage("com.tmall.mmaster2.activity.SplashActivity");
        PageList.addWhitePage("com.tmall.mmaster2.home.MainTabActivity");
        PageList.addWhitePage("com.tmall.mmaster2.activity.MainActivity");
        PageList.addWhitePage("com.tmall.mmaster2.activity.CommonWebViewActivity");
        PageList.addWhitePage("com.tmall.mmaster2.activity.LoginAliUserSsoActivity");
    }
}

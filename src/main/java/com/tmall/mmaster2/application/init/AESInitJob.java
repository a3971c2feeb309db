/*
 * Initialises the AES monitoring library in the main process only. The log level and debug flag
 * come from the debug configuration, and an env string is derived from the Mtop environment. The
 * parameter map identifies the app, the logged-in user and the environment, and init always
 * reports success.
 */
package com.tmall.mmaster2.application.init;

import com.alibaba.aes.AEMSystemConfig;
import com.alibaba.aes.AES;
import com.alibaba.aes.log.AESLog;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.DebugConfig;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.app.MProcess;

import java.util.HashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public class AESInitJob extends MAbsInitJob {

    public final static String JOB_NAME = "AgooRegisterInitJob";
    public final static String TAG = "AgooRegisterInitJob";

    @Override
    public boolean matchProcess(MProcess process) {
        return MProcess.Main == process;
    }

    @Override
    public boolean execute() {
        return init();
    }

    public boolean init() {
        AESLog.setLogLevel(DebugConfig.debugLog() ? 2 : 4);
        AES.DEBUG = DebugConfig.debugLog();
        // Any environment other than TEST or PREPARE maps to "prod"; TEST gives "daily" and
        // PREPARE gives "pre".
        String env = "prod";
        EnvModeEnum envModeType = MConfig.getMtopEnv();
        if (EnvModeEnum.TEST == envModeType) {
            env = "daily";
        } else if (EnvModeEnum.PREPARE == envModeType) {
            env = "pre";
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pid", "tes_tmall_mmaster");
        hashMap.put("app_key", AppInfo.getAppkey());
        hashMap.put("user_type", "0");
        hashMap.put("uid", Login.getUserId());
        hashMap.put("username", Login.getNick());
        hashMap.put("env", env);
        if (EnvModeEnum.PREPARE == envModeType) {
            // PREPARE also sets the library's global pre flag, alongside the "pre" env entry.
            AEMSystemConfig.IsPre = true;
        }
        AES.init(AppInfo.getApplication(), hashMap);
        // Auto logging is registered after init, on the same application.
        AES.registerAutoLog(AppInfo.getApplication());
        return true;
    }
}

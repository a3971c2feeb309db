/*
 * Sets up file logging. initTlog builds TLogInitializer at error level with the "tlogs" directory
 * and app identity, then calls init(). After that it replaces the logger's RSA public key with one
 * read from SecurityGuardHelper's extra data. The user nick starts as null; TBLoginInitJob later
 * sets it through the same TLogInitializer instance.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;

import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.SecurityGuardHelper;

import java.util.UUID;

public class TLogInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "TLogInitJob";

    private static final String TAG = "TLogInitJob";

    private static final String TLOG_LOG_DIR = "tlogs";

    private static final String SECURITY_GAURD_KEY_TLOG_RSA_PUBLIC_KEY = "tlog_rsa_public_key";

    @Override
    public boolean execute() {
        initTlog();

        return true;
    }

    private void initTlog() {
        Application application = AppInfo.getApplication();
        //初始化tlog
        TLogInitializer.getInstance().builder(application,
                LogLevel.E,
                TLOG_LOG_DIR,
                AppInfo.getProcessName(),
                AppInfo.getAppkey(),
                AppInfo.getVersionName())
                //初始化必选参数
                .setApplication(application)
                .setSecurityKey(getRandomNum())
                .setUserNick(null)
                .setUtdid(DeviceUtils.getUtdid(application))
                .setAppId(AppInfo.getAppkey() + "@android")
                .setProcessName(AppInfo.getProcessName())
                .setPackageName(AppInfo.getPackageName())
                .init();
        String key = SecurityGuardHelper.getExtraData(SECURITY_GAURD_KEY_TLOG_RSA_PUBLIC_KEY);
        // The key change runs after init(), so it applies to the logger that init() just built.
        TLogInitializer.getInstance().changeRsaPublishKey(key);
    }

    /**
     * Removes the four dashes from a random UUID's 36-character string, leaving 32 lowercase hex
     * characters. A new value is made on each call, so each init gets a different security key. On
     * an exception it logs a warning and returns null.
     */
    public String getRandomNum() {
        try {
            return UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            Log.w("TLogInitJob", "get random num failure", e);
            return null;
        }
    }

}

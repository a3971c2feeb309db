/*
 * Starts the remote configuration client and keeps two business flags in step with it. initOrange
 * builds an OConfig from app identity and the Mtop environment, initializes OrangeConfig, then
 * registers a listener on the "app_config" namespace. Each update to that namespace runs
 * updateOrangeConfig, which reads values and pushes them into MBusinessConfig.
 */
package com.tmall.mmaster2.application.init;

import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MConfig;

public class OrangeInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "OrangeInitJob";

    public static final String TAG = JOB_NAME;


    @Override
    public boolean execute() {
        initOrange();
        return true;
    }

    // 初始化Orange
    private void initOrange() {
        // The builder takes the server type and the update mode as int ordinals of the OConstant
        // enums.
        OConfig config = new OConfig.Builder()
                .setAppKey(AppInfo.getAppkey())
                .setAppVersion(AppInfo.getVersionName())
                .setEnv(MConfig.getMtopEnv().getEnvMode())
                .setServerType(OConstant.SERVER.TAOBAO.ordinal())
                .setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal())
                .setTime(0L)
                .build();
        OrangeConfig.getInstance().init(AppInfo.getApplication(), config);
        // The listener is registered only after init, so it attaches to an already initialized
        // OrangeConfig instance.
        registerAppConfigListener();
    }

    private void registerAppConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{"app_config"}, (namespace, params) -> updateOrangeConfig(), false);
    }

    private void updateOrangeConfig() {
        // Both reads fall back to "0" when the key is missing, so MBusinessConfig receives "0" for
        // each flag until the server supplies a value.
        String action = OrangeConfig.getInstance().getConfig("app_config", "nativeview", "0");
        String miniPercent = OrangeConfig.getInstance().getConfig("app_config", "minipercent", "0");
        OrangeConfig.getInstance().getConfig("app_config", "privacyagreement", "");

        MBusinessConfig.setNativeViewEnable(action);
        MBusinessConfig.setMiniPercent(miniPercent);
    }
}

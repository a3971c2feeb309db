/*
 * On the first getAppInfo call, builds the single shared AppInfo from the MasterApplication
 * instance, locking on the singleton so that concurrent first calls create it only once.
 */
package com.tmall.mmaster2.constants;

import com.tmall.mmaster2.application.MasterApplication;

/**
 * 全局配置
 */
public class GlobalConfig {

    private final static GlobalConfig instance = new GlobalConfig();

    private AppInfo appInfo;

    public static AppInfo getAppInfo() {
        if (instance.appInfo != null) {
            return instance.appInfo;
        }
        synchronized (instance) {
            if (instance.appInfo == null) {
                instance.appInfo = new AppInfo(MasterApplication.getInstance());
            }
        }
        return instance.appInfo;
    }
}

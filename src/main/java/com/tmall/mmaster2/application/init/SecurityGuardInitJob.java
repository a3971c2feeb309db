/*
 * Initializes the security SDK with the Application. matchProcess returns true for any MProcess
 * value, the same as the base class, so this runs in every process.
 */
package com.tmall.mmaster2.application.init;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MProcess;

public class SecurityGuardInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "SecurityGuardInitJob";

    public static final String TAG = JOB_NAME;

    @Override
    public boolean execute() {
        SecurityGuardManager.getInitializer().initialize(AppInfo.getApplication());
        return true;
    }

    @Override
    public boolean matchProcess(MProcess process) {
        return true;
    }
}

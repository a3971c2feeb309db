/*
 * Initializes the REST send service with the app's identity values: the app key with an "@android"
 * suffix, the bare key, version and ttid. It then starts an OrangeRestLauncher on the same
 * Application, passing null as its second argument. execute reports true after both calls.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;

import com.alibaba.motu.tbrest.OrangeRestLauncher;
import com.alibaba.motu.tbrest.SendService;
import com.tmall.mmaster2.mbase.app.AppInfo;

public class TBRestInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "TBRestInitJob";

    private static final String TAG = JOB_NAME;

    @Override
    public boolean execute() {

        //TBRest工程初始化

        initTBRest();

        return true;
    }


    private void initTBRest(){
        Application application = AppInfo.getApplication();

        SendService.getInstance().init(
            application,
            AppInfo.getAppkey() + "@android",
            AppInfo.getAppkey(),
            AppInfo.getVersionName(),
            AppInfo.getTTid(),
            null);

        OrangeRestLauncher launcher = new OrangeRestLauncher() ;
        launcher.init(application, null);
    }

}

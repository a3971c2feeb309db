/*
 * Initializes TRiverSDK in the main process, guarded by the static hasInit flag. execute sets the
 * flag after init, so a second execute or manualInit call does nothing.
 */
package com.tmall.mmaster2.application.init;

import com.alibaba.triver.TRiverSDK;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MProcess;

public class TriverSdkInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "TriverSdkInitJob";

    public static final String TAG = JOB_NAME;

    public static transient boolean hasInit = false;

    /**
     * Lets callers run this setup outside the job schedule. While hasInit is false, it executes a
     * new WindVaneInitJob first and then this job. Once hasInit is true, both are skipped.
     */
    public static void manualInit(){
        if(!hasInit){
            new com.tmall.mmaster2.application.init.WindVaneInitJob().execute();
            new com.tmall.mmaster2.application.init.TriverSdkInitJob().execute();
        }

    }

    @Override
    public boolean matchProcess(MProcess process) {
        return MProcess.Main == process;
    }

    @Override
    public boolean execute() {
        if(!hasInit){
            TRiverSDK.init(AppInfo.getApplication(),false);
            // The flag is set only after init returns, so an init that throws leaves it false.
            hasInit = true;
        }

        return true;
    }

}

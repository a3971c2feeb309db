/*
 * Registers the device for Agoo push under the "default" ACCS tag, using the app key and TTID.
 * execute returns true once the register call returns without throwing. The actual outcome arrives
 * later through AgooRegister, which only logs the device token or the error.
 */
package com.tmall.mmaster2.application.init;

import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;

public class AgooRegisterInitJob extends MAbsInitJob {

    public final static String JOB_NAME = "AgooRegisterInitJob";
    public final static String TAG = "AgooRegisterInitJob";

    @Override
    public boolean execute() {
        try {
            TaobaoRegister.register(AppInfo.getApplication(), "default", AppInfo.getAppkey(), null,
                    AppInfo.getTTid(), new AgooRegister());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when register throws.
        return false;
    }

    private static final class AgooRegister extends IRegister {

        @Override
        public void onSuccess(String deviceToken) {
            Log.d(TAG, "register agoo success, deviceToken=" + deviceToken);
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            Log.e(TAG, "register agoo fail, errCode=" + errCode + ", errDesc" + errDesc);
        }
    }
}

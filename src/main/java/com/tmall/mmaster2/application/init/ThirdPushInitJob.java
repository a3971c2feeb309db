/*
 * Connects vendor push channels to the assist push manager. execute passes the Application and
 * mMasterAssistCallback to AssistManager.init. The callback has one onRegister method per vendor
 * SDK. The onRegisterHuawei, onRegisterOppo and onRegisterVivo paths obtain a token and pass it to
 * AssistManager.reportToken. onRegisterXiaomi and onRegisterFlyme only register, and
 * onRegisterHonor does nothing.
 */
package com.tmall.mmaster2.application.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.meizu.cloud.pushsdk.PushManager;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.android.agoo.assist.AssistCallback;
import org.android.agoo.assist.AssistManager;

public class ThirdPushInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "ThirdPushInitJob";

    private static final String TAG = JOB_NAME;

    private final AssistCallback mMasterAssistCallback = new AssistCallback() {

        @Override
        public void onRegisterHuawei(Context context, String s) {
            try {
                // The token is requested with the passed id and the scope "HCM". On an
                // ApiException the trace is printed and no token is reported.
                String token = HmsInstanceId.getInstance(context).getToken(s, "HCM");
                AssistManager.reportToken(token);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRegisterHonor(Context context) {}

        @Override
        public void onRegisterXiaomi(Context context, String appId, String appKey) {
            // Registers only; this callback reports no token.
            MiPushClient.registerPush(context, appId, appKey);
        }

        @Override
        public void onRegisterOppo(Context context, String appKey, String appSecret) {
            // 根据应用是否为debug版本决定调试模式
            boolean debug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

            HeytapPushManager.init(context, debug);
            HeytapPushManager.register(context,
                    appKey,
                    appSecret,
                    new ICallBackResultService() {
                        @Override
                        public void onRegister(int responseCode, String registerId) {
                            // The register id is passed to reportToken without looking at
                            // responseCode.
                            AssistManager.reportToken(registerId);
                        }

                        // This and the remaining result callbacks are empty, so unregister,
                        // status, error and push-time results have no effect.
                        @Override
                        public void onUnRegister(int responseCode) {

                        }

                        @Override
                        public void onGetPushStatus(int responseCode, int status) {

                        }

                        @Override
                        public void onGetNotificationStatus(int responseCode, int status) {

                        }

                        @Override
                        public void onError(int responseCode, String responseMessage) {

                        }

                        @Override
                        public void onSetPushTime(int responseCode, String pushTime) {

                        }
                    });
        }

        @Override
        public void onRegisterVivo(final Context context) {
            try {
                // initialize() runs before turnOnPush. The reg id is read and reported only when
                // the state callback gives 0; any other state reports nothing.
                PushClient.getInstance(context).initialize();
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if(state == 0){
                            AssistManager.reportToken(PushClient.getInstance(context).getRegId());
                        }
                    }
                });
            } catch (VivoPushException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRegisterFlyme(Context context, String appId, String appKey) {
            // Registers only, without reporting a token from this callback.
            PushManager.register(context, appId, appKey);
        }
    };

    @Override
    public boolean execute() {
        AssistManager.init(
                AppInfo.getApplication(),
                mMasterAssistCallback);

        return true;
    }
}

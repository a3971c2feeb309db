/*
 * Sets up the ACCS long-lived connection and then configures Agoo push to use it, in every
 * process. execute runs initAccs first and runs initAgoo only if that succeeded, because && stops
 * at the first false. Both parts take the environment mode from the Mtop environment. Both use the
 * "default" config tag, which AgooRegisterInitJob also passes when it registers.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.orange.accssupport.OrangeAccsService;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.app.MProcess;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.network.agoo.AgooMessageService;

public class AccsAgooInitJob extends MAbsInitJob {

    public final static String JOB_NAME = "AccsAgooInitJob";

    private static final String TAG = "AccsAgooInitJob";

    @Override
    public boolean execute() {
        return initAccs() && initAgoo();
    }

    private boolean initAccs() {
        Application application = AppInfo.getApplication();
        // The "orange" service is registered before the client is initialised.
        GlobalClientInfo.getInstance(application)
                .registerService("orange", OrangeAccsService.class.getName());

        // This one mode drives the ACCS environment, the client config and, in initAgoo, the Agoo
        // environment, so all three stay aligned.
        int mode = MConfig.getMtopEnv().getEnvMode();
        ACCSClient.setEnvironment(application, mode);
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
        builder.setAppKey(AppInfo.getAppkey())
                .setConfigEnv(mode)
                .setTag("default")
                .setKeepAlive(true)
                .setDisableChannel(false)
                .setQuickReconnect(false)
                .setAccsHeartbeatEnable(false);
        try {
            ACCSClient.init(application, builder.build());
            // The tag looked up here must equal the one set on the builder above, or no configured
            // client matches.
            ACCSClient.getAccsClient("default").registerConnectStateListener(new MAccsConnectStateListener());
            return true;
        } catch (AccsException e) {
            e.printStackTrace();
            Log.d(TAG, "init accs fail!", e);
        }
        // Reached only when init throws AccsException; returning false makes execute skip
        // initAgoo.
        return false;
    }

    private boolean initAgoo() {
        Application application = AppInfo.getApplication();
        TaobaoRegister.setEnv(application, MConfig.getMtopEnv().getEnvMode());
        TaobaoRegister.setAgooMsgReceiveService(AgooMessageService.class.getName());
        // Points Agoo at the ACCS client configured under "default" in initAccs.
        TaobaoRegister.setAccsConfigTag(application, "default");
        return true;
    }

    @Override
    public boolean matchProcess(MProcess process) {
        return true;
    }

    /**
     * Only logs connection changes with their host; it does not reconnect or change any state.
     */
    private static final class MAccsConnectStateListener implements AccsConnectStateListener {

        @Override
        public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
            Log.d(TAG, "accs connect success: " + connectInfo.host);
        }

        @Override
        public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
            Log.e(TAG, "accs connect fail: " + connectInfo.host);
        }
    }
}

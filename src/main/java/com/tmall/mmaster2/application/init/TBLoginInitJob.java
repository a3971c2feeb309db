/*
 * Sets up account login in the main process and keeps other SDKs informed of the signed-in user.
 * initTBLogin picks a login environment, initializes Login and LoginStatus, installs UI extensions
 * and registers two receivers. mReceiver waits for the login SDK's init broadcast, while
 * mLoginBroadcastReceiver reacts to login and logout. Both paths end in updateUserInfo, which
 * passes nick and user id to crash reporting, logging, analytics, the uploader and AES, and binds
 * or removes the push alias.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.aes.AES;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.accs.AccsException;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.tao.log.TLogInitializer;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.app.MProcess;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.uploader.OSSUploader;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;

public class TBLoginInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "TBLoginInitJob";

    public static final String TAG = JOB_NAME;

    @Override
    public boolean execute() {

        //初始化淘宝帐户登录模块
        initTBLogin();

        return true;
    }

    @Override
    public boolean matchProcess(MProcess process) {
        return MProcess.Main == process;
    }

    private void initTBLogin() {
        /**初始化Login模块*/
        Application application = AppInfo.getApplication();
        // Online takes precedence over pre; an environment that is neither falls through to DEV.
        LoginEnvType type = MConfig.isOnline() ? LoginEnvType.ONLINE :
                MConfig.isPre() ? LoginEnvType.PRE : LoginEnvType.DEV;
        Login.init(application,
                AppInfo.getTTid(),
                AppInfo.getVersionName(),
                type,
                new NTaobaoAppProvider());
        LoginStatus.init(application);
        // 设置登录样式扩展
        AliUserLogin.setLoginAppreanceExtions(new MTbLoginApprearanceExtensions());

        // 初始化完成广播
        IntentFilter filter = new IntentFilter("com.ali.user.sdk.biz.inited.action");
        // The init signal is listened for on LocalBroadcastManager, so only broadcasts sent inside
        // this app process reach mReceiver.
        LocalBroadcastManager.getInstance(AppInfo.getApplication()).registerReceiver(mReceiver, filter);
        LoginBroadcastHelper.registerLoginReceiver(AppInfo.getApplication(), mLoginBroadcastReceiver);
    }


    /*************** 登录状态及事件监听 *******************/
    /** 登录回调接受器*/
    private final BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // valueOf needs the action string to equal the name of a LoginAction constant before
            // the switch can dispatch on it.
            LoginAction action = LoginAction.valueOf(intent.getAction());
            switch (action) {
                case NOTIFY_LOGIN_SUCCESS:
                    Log.d(TAG, "login");
                    updateUserInfo();
                    break;
                case NOTIFY_LOGOUT:
                    Log.d(TAG, "loginout");
                    // Logout also calls updateUserInfo. With an empty user id, that removes the
                    // push alias and makes the uploader fall back to the device utdid.
                    updateUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the login SDK's init broadcast. An invalid session triggers Login.login(false)
     * before user info is refreshed. "action.login.init.success" is sent only after that refresh,
     * so its listeners see the updated user values.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            Log.d(TAG, "strAction=" + strAction);
            if ("com.ali.user.sdk.biz.inited.action".equals(strAction)) {

                if (!Login.checkSessionValid()) {
                    Login.login(false);
                }
                updateUserInfo();

                Intent initSuccessIntent = new Intent();
                initSuccessIntent.setAction("action.login.init.success");
                LocalBroadcastManager.getInstance(AppInfo.getApplication()).sendBroadcast(initSuccessIntent);
            }
        }
    };

    private void updateUserInfo() {
        Log.d(TAG, "updateUserInfo:" + Login.getNick() + "," + Login.getUserId());
        Application app = AppInfo.getApplication();
        String nick = Login.getNick();
        String userId = Login.getUserId();
        MotuCrashReporter.getInstance().setUserNick(nick);
        TLogInitializer.getInstance().setUserNick(nick);
        // UT
        UTAnalytics.getInstance().updateUserAccount(nick, userId, null);
        // A non-empty user id binds the push alias; an empty one, as after logout, removes it.
        if (!TextUtils.isEmpty(userId)) {
            setAlias(app);
        } else {
            removeAlias(app);
        }
        // OSSUploader用户唯一标识
        try {
            // Example: with userId "" the uploader id becomes the device utdid; with "123" it is
            // "123". An exception from the lookup is only printed, so the AES settings below still
            // run.
            OSSUploader.userId = TextUtils.isEmpty(userId) ? UTDevice.getUtdid(app)
                    : userId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AES用户
        AES.setConfig("uid", userId);
        AES.setConfig("user_name", nick);
    }


    /**
     * 设置别名回调
     */
    private final ICallback agooNickCallback = new ICallback() {

        @Override
        public void onSuccess() {
            Log.d(TAG, "agoo setAlias success!");
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            Log.d(TAG, "agoo setAlias fail!");
        }
    };

    /**
     * Rereads the user id from Login instead of taking it as a parameter; an empty id returns
     * without touching push. If registration has not yet succeeded, it registers first, and in
     * that branch the alias is set only from the success callback.
     */
    public void setAlias(final Context context) {
        final String alias = Login.getUserId();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (TaobaoRegister.isRegisterSuccess()) {
            setAlias(context, alias);
        } else {
            try {
                TaobaoRegister.register(AppInfo.getApplication(), "default", AppInfo.getAppkey(), null, AppInfo.getTTid(), new IRegister() {

                    @Override
                    public void onSuccess(String deviceToken) {
                        Log.d(TAG, "agoo注册成功, deviceToken=" + deviceToken);
                        setAlias(context, alias);
                    }

                    @Override
                    public void onFailure(String errCode, String errDesc) {
                        // A failed registration is only logged. The alias stays unset until a
                        // later setAlias call tries registration again.
                        Log.d(TAG, "agoo注册失败, errCode=" + errCode + ", errDesc" + errDesc);

                    }
                });
            } catch (AccsException e) {
                Log.d(TAG, "agoo初始化失败", e);
            }
        }
    }

    /**
     * Setting and removing the alias share agooNickCallback, whose success and failure are only
     * logged.
     */
    private void setAlias(final Context context, final String alias) {
        TaobaoRegister.setAlias(context, alias, agooNickCallback);
    }

    public void removeAlias(final Context context) {
        TaobaoRegister.removeAlias(context, agooNickCallback);
    }

    /**
     * Login screen extensions; each of the four hooks returns true.
     */
    private static class MTbLoginApprearanceExtensions extends LoginApprearanceExtensions {

        @Override
        public boolean needCountryModule() {
            return true;
        }

        @Override
        public boolean isNeedToolbar() {
            return true;
        }

        @Override
        public boolean needHelp() {
            return true;
        }

        @Override
        public boolean needLoginBackButton() {
            return true;
        }
    }

    /**
     * Login app provider. It sets isTaobaoApp to false, enables the three guide flags and supplies
     * the device utdid as deviceId. The constructor calls AppInfo.getApplication(), so it must run
     * after the Application is available.
     */
    public static class NTaobaoAppProvider extends DefaultTaobaoAppProvider {
        public NTaobaoAppProvider() {
            this.isTaobaoApp = false;
            needTaobaoSsoGuide = true;
            needPwdGuide = true;
            needAlipaySsoGuide = true;
            alipaySsoDesKey = "<alipay-sso-des-key>";
            deviceId = UTDevice.getUtdid(AppInfo.getApplication());
        }
    }

}

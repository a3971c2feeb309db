/*
 * Guides the user to sign in with one of three buttons: single sign-on through an external app,
 * account login through the login SDK's NavigatorService, or registration. Each button first
 * registers a login broadcast receiver, replacing any earlier one, so the outcome of whichever
 * flow was started comes back through onReceive. On success the home cache is cleared, a config
 * load is started whose result updates the theme singleton, and the activity either returns a
 * redirect URL to its caller or opens MainTabActivity, then finishes. A cancel, failure or logout
 * only unregisters the receiver and leaves this screen open.
 */
package com.tmall.mmaster2.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.nav.Nav;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ActivityAliUserSsoGuideBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.cache.MHomeCache;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.utils.BaseUtils;

/**
 * Sso登录引导界面
 */
public class LoginAliUserSsoActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = LoginAliUserSsoActivity.class.getSimpleName();
    private ActivityAliUserSsoGuideBinding binding;
    private BroadcastReceiver mLoginReceiver;
    /**
     * Only a non-null result is applied, whatever the success flag says; the callback touches the
     * theme singleton and not this activity's views.
     */
    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {

        @Override
        public void onFinish(boolean success, MsfConfigInfoBean result, MMtop<MsfConfigInfoBean> caller, MtopException ex) {
            handleConfigInfoData(result);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAliUserSsoGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initListener();
    }

    private void initListener() {
        binding.guideTbLoginBtn.setOnClickListener(this);
        binding.guideAccountLoginBtn.setOnClickListener(this);
        binding.guideRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch registers the receiver before starting its flow, so the result of whichever
        // flow runs is caught.
        if (v == binding.guideTbLoginBtn) {
            registerLoginReceiver();
            // If the checked package is not installed, a confirm dialog is shown instead of
            // launching single sign-on; the receiver stays registered either way.
            if (BaseUtils.isAppInstalled(this, "com.taobao.taobao")) {
                goTaoBaoLogin();
            } else {
                showDialog();
            }
        } else if (v == binding.guideAccountLoginBtn) {
            registerLoginReceiver();
            goAccountLogin();
        } else if (v == binding.guideRegister) {
            registerLoginReceiver();
            goRegister();
        }
        AESAutoLogHelper.trackViewOnClick(v);
    }

    private void showDialog() {
        // Only the OK action is set; it opens the app's webview route with a download page passed
        // in the "url" extra.
        DialogBuilder.build(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.activity_login_sso_install_tb_tip))
                .setOnOkClick(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://h5.m.taobao.com/bcec/downloadTaobao.html");
                        Nav.from(LoginAliUserSsoActivity.this).withExtras(bundle).toUri("alimsf://webview");
                    }
                })
                .confirm();
    }

    private void goRegister() {
        // The register site is taken from the login SDK's data provider.
        RegistParam registParam = new RegistParam();
        registParam.registSite = DataProviderFactory.getDataProvider().getSite();
        Login.goRegister(registParam);
    }

    public void goTaoBaoLogin() {
        // A launch failure is printed and a short message is shown. The receiver stays registered
        // until onDestroy.
        try {
            SsoLogin.launchTao(this, getISsoRemoteParam());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "淘宝授权登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing happens when NavigatorService is not available; otherwise the login page is opened
     * with launchPassGuideFragment set to true.
     */
    public void goAccountLogin() {
        if (ServiceFactory.getService(NavigatorService.class) != null) {
            Bundle extras = new Bundle();
            extras.putBoolean("launchPassGuideFragment", true);
            ServiceFactory.getService(NavigatorService.class).openLoginPage(LoginAliUserSsoActivity.this, "", extras);
        }
    }

    /**
     * Any earlier receiver is unregistered first, so at most one is live and repeated taps don't
     * stack registrations.
     */
    private void registerLoginReceiver() {
        unregisterReceiver();
        LoginBroadcastHelper.registerLoginReceiver(this, mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                // The broadcast action must be the name of a LoginAction constant, since enum
                // valueOf throws for any other string.
                LoginAction action = LoginAction.valueOf(intent.getAction());
                switch (action) {
                    case NOTIFY_LOGIN_SUCCESS:
                        // Unregistering before handling means a later broadcast cannot run
                        // afterLoginSuccess a second time.
                        unregisterReceiver();
                        afterLoginSuccess();
                        break;
                    // Any other ending drops the receiver and keeps this screen, so the user can
                    // tap again, which registers a fresh one.
                    case NOTIFY_LOGIN_CANCEL:
                    case NOTIFY_REGISTER_CANCEL:
                    case NOTIFY_LOGIN_FAILED:
                    case NOTIFY_LOGOUT:
                        unregisterReceiver();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The home cache is cleared before the config load is started.
     */
    private void afterLoginSuccess() {
        Intent intent = getIntent();
        MHomeCache.instance().clear();
        MHomeData.loadConfigInfo(configInfoCallback);
        // With a non-empty redirectURL extra, the URL goes back as RESULT_OK data and no home
        // screen is started; e.g. a set redirectURL gives setResult and then finish, nothing else.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("redirectURL"))) {
            Intent result = new Intent();
            result.putExtra("redirectURL", intent.getStringExtra("redirectURL"));
            setResult(RESULT_OK, result);
        } else {
            // 启动首页
            Intent newIntent = new Intent(this, MainTabActivity.class);
            // CLEAR_TOP removes activities above an existing MainTabActivity in the task, and all
            // of this intent's extras are forwarded to it.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (intent != null && intent.getExtras() != null) {
                newIntent.putExtras(intent.getExtras());
            }
            startActivity(newIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Runs on both paths, so this screen always closes after a successful login.
        finish();
    }

    private void handleConfigInfoData(MsfConfigInfoBean result) {
        if (result != null) {
            MsfThemeConfigStyle.getInstance().setMsfThemeConfig(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a receiver that is still registered, e.g. after a failed single sign-on launch or
        // a declined install dialog.
        unregisterReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only when brought forward with REORDER_TO_FRONT, on API 19 or newer, and when not the
        // root of its task, is the whole task moved to the foreground, flagged as not a user
        // action.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isTaskRoot()) {
            ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(this.getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
    }

    /**
     * The field is nulled after unregistering through the application context, so a second call
     * does nothing.
     */
    private void unregisterReceiver() {
        if (mLoginReceiver != null) {
            getApplicationContext().unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }
    }

    /**
     * 传入远端的参数
     */
    private ISsoRemoteParam getISsoRemoteParam() {
        // The getters read the login data provider each time they are called, not once when the
        // object is created.
        return new ISsoRemoteParam() {
            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getApdid() {
                // No apdid is supplied.
                return null;
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                // Returns "daily" when the login SDK's env type matches DEV, and an empty string
                // otherwise.
                if (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV
                        .getSdkEnvType()) {
                    return "daily";
                }
                return "";
            }
        };
    }

}

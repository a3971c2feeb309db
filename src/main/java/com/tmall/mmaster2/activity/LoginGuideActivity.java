/*
 * Runs the pre-login screen: it resets cached role, theme and widget state, lets the user log in,
 * register or bind an assistant account, and sends them on once a login broadcast reports success.
 * A receiver registered before each login attempt calls afterLoginSuccess, which either starts the
 * camera scan for assistant binding or runs the AI-inspect check and then the role-list request
 * through MHomeData. Three activity-result launchers, registered in onCreate, carry the sign-up
 * web page, the scanner and the binding web page, and their callbacks reload roles or log out. The
 * shared isScanAssistant flag picks the branch, and mainIntent holds the next screen until the
 * config reply launches it.
 */
package com.tmall.mmaster2.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.assistant.bean.MWidgetLruCache;
import com.tmall.mmaster2.bean.AiInspectUserBean;
import com.tmall.mmaster2.bean.RoleInfoBean;
import com.tmall.mmaster2.databinding.ActivityLoginGuideBinding;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.cache.MHomeCache;
import com.tmall.mmaster2.mbase.cache.MRoleCache;
import com.tmall.mmaster2.mbase.cache.MWidgetCache;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.service.MsfWidgetService;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.utils.Utils;

import java.util.List;
import java.util.Locale;

public class LoginGuideActivity extends BaseActivity implements View.OnClickListener {
    private ActivityLoginGuideBinding binding;
    private final String TAG = LoginGuideActivity.class.getSimpleName();
    private BroadcastReceiver mLoginReceiver;
    /**
     * Set only by the bind-assistant button and cleared by the login and register buttons and in onDestroy;
     * afterLoginSuccess and checkMtopException read it to choose the scan-binding path over the
     * normal home path.
     */
    private boolean isScanAssistant;
    private SystemBarDecorator mSystemBarDecorator;
    /**
     * Next screen chosen by handRoleInfo or handAiInspectUserCheck; handleConfigInfoData starts it
     * only when it is non-null, so it must be assigned before the config reply is handled.
     */
    Intent mainIntent;

    /**
     * Shared by loadConfigInfo and loadAssistantConfigInfo: the theme data is applied and
     * mainIntent launched only when checkMtopException lets the reply through.
     */
    private final IMtopCallback<MsfConfigInfoBean>  configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {
        @Override
        public void onFinish(boolean success, MsfConfigInfoBean result, MMtop<MsfConfigInfoBean> mMtop, MtopException exception) {
            if (checkMtopException(exception)) {
                handleConfigInfoData(result);
            }
        }
    };

    private boolean checkMtopException(MtopException exception) {
        // Error code "1008" with the normal login path sends the user to the sign-in web page
        // instead of home; every other result, including a null exception or the scan-binding
        // path, returns true.
        if (null != exception && "1008".equals(exception.getCode())) {
            if (!isScanAssistant) {
                Intent intent = new Intent(LoginGuideActivity.this, WebViewActivity.class);
                // 通过Bundle对象存储需要传递的数据
                Bundle bundle = new Bundle();
                bundle.putString("hideNavbar", "1");
                bundle.putString("url", MBusinessConfig.getSignInUrl());
                intent.putExtras(bundle);
                // registerResultCallback runs when this page closes and reloads the role list
                // whatever result code comes back, so the routing in handRoleInfo starts over.
                registerLauncher.launch(intent);
                // Returning false keeps handleConfigInfoData from applying the reply and from
                // starting mainIntent while the web page is open.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The launchers must be registered here because AndroidX only allows
        // registerForActivityResult before the activity is started; registering them later in a
        // click handler would throw.
        initLauncher();
        // initData also registers the login receiver, so a login finished from outside this screen
        // is still seen.
        initData();
        initListener();
    }

    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this,R.color.white), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBar();
    }

    private void initData() {
        registerLoginReceiver();
        // Wipes the role and theme state of any previous session so nothing from it leaks into the
        // next login's routing.
        MBusinessConfig.removeAllRole();
        MRoleCache.instance().clear();
        MsfThemeConfigStyle.getInstance().cleanCache();
        MWidgetCache.instance().setHasAssistant(false);
        MWidgetLruCache.getInstance().setHasAssistant(false);
        // Widgets are told to log out only when one exists; enqueueWork failures are caught so
        // they cannot stop the screen from opening.
        if (Utils.hasMsfWidget(this)) {
            try {
                Intent intent = new Intent(this, MsfWidgetService.class);
                intent.setAction("com.tmall.mmaster2.WIDGET_LOGOUT");
                MsfWidgetService.enqueueWork(this, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A stored previous user id highlights the login button; otherwise the register button
        // gets the selected image.
        if (!TextUtils.isEmpty(Login.getOldUserId())) {
            binding.ivRegister.setImageResource(R.drawable.btn_login_default);
            binding.ivLogin.setImageResource(R.drawable.btn_login_select);
        } else {
            binding.ivRegister.setImageResource(R.drawable.btn_login_select);
            binding.ivLogin.setImageResource(R.drawable.btn_login_default);
        }
    }

    private void initLauncher() {
        initRegister();
        initScan();
        initWebBind();
    }

    private ActivityResultLauncher<Intent> scanLauncher;

    private void initScan() {
        scanLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                scanResultCallback);
    }

    private ActivityResultLauncher<Intent> registerLauncher;

    private  void initRegister() {
        registerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                registerResultCallback);
    }

    private ActivityResultLauncher<Intent> webLauncher;

    private  void initWebBind() {
        webLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                webBindResultCallback);
    }

    private void initListener() {
        binding.clLogin.setOnClickListener(this);
        binding.clRegister.setOnClickListener(this);
        binding.llBindAssistant.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every branch registers the login receiver first, because a successful login unregisters
        // it and the next attempt needs it back.
        if (v == binding.clLogin) {
            isScanAssistant = false;
            registerLoginReceiver();
            goAccountLogin();
        } else if (v == binding.clRegister) {
            isScanAssistant = false;
            registerLoginReceiver();
            goRegister();
        } else if (v == binding.llBindAssistant) {
            isScanAssistant = true;
            registerLoginReceiver();
            // Binding uses SSO through the installed app named by this package when present, and
            // falls back to the account login page otherwise; both end in the same login
            // broadcast.
            if (BaseUtils.isAppInstalled(this, "com.taobao.taobao")) {
                goTaoBaoLogin();
            } else {
                goAccountLogin();
            }
        }
        // Click tracking runs for every view, including ones none of the branches match.
        AESAutoLogHelper.trackViewOnClick(v);
    }


    private void goRegister() {
        RegistParam registParam = new RegistParam();
        registParam.registSite = DataProviderFactory.getDataProvider().getSite();
        Login.goRegister(registParam);
    }

    public void goTaoBaoLogin() {
        try {
            SsoLogin.launchTao(this, getISsoRemoteParam());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "淘宝授权登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public void goAccountLogin() {
        // When no NavigatorService is available the click does nothing and no login page opens.
        if (ServiceFactory.getService(NavigatorService.class) != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("launchPassGuideFragment", true);
            ServiceFactory.getService(NavigatorService.class).openLoginPage(this, "", bundle);
        }
    }

    private void registerLoginReceiver() {
        // The receiver object is built once and reused; each call still hands it to
        // LoginBroadcastHelper, and unregisterReceiver nulls the field so the next call builds a
        // new one.
        if (mLoginReceiver == null) {
            mLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    // LoginAction.valueOf throws for an action name that is not one of its
                    // constants.
                    LoginAction action = LoginAction.valueOf(intent.getAction());
                    Log.d(TAG, "action=" + action);
                    switch (action) {
                        case NOTIFY_LOGIN_SUCCESS: {
                            // The receiver is removed before afterLoginSuccess runs, so a success
                            // is handled only once per registration.
                            unregisterReceiver();
                            afterLoginSuccess();
                            break;
                        }
                        case NOTIFY_LOGIN_CANCEL:
                        case NOTIFY_REGISTER_CANCEL:
                        case NOTIFY_LOGIN_FAILED:
                        case NOTIFY_LOGOUT: {
                            // Cancel, failure and logout only detach the receiver; the user stays
                            // on this screen and the next click registers it again.
                            unregisterReceiver();
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }
        LoginBroadcastHelper.registerLoginReceiver(this, mLoginReceiver);
    }

    private void afterLoginSuccess() {
        // Clears the home, role and theme caches again so the routing below uses data for the
        // account that just logged in.
        MHomeCache.instance().clear();
        MBusinessConfig.removeAllRole();
        MRoleCache.instance().clear();
        MsfThemeConfigStyle.getInstance().cleanCache();
        if (isScanAssistant) {//如果是扫码绑定协助账号操作，则调用扫一扫
            startScan();
        } else {
            // The wait dialog stays up until handAiInspectUserCheck routes to the AI-inspect
            // screen or roleListInfoCallback hides it.
            showWaitDialog();
            MHomeData.aiInspectUserCheck(aiInspectCallback);
        }
    }

    private void startScan() {
        try {
            // A camera permission already marked as denied aborts at once with a toast and a
            // logout, so the user is not left logged in without a binding.
            if (MsfPermissionUtil.isPermissionDeniedInner("permission_camera")) {
                ToastUtil.showToast(R.string.camera_no_permission);
                removeLoginStatus();
                return;
            }
            PermissionUtil.buildPermissionTask(LoginGuideActivity.this, new String[]{Manifest.permission.CAMERA})
                    .setRationalStr(getString(R.string.scene_camera_explain)).setShowRational(true).setBizName("message")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            // The grant is recorded before the scanner opens; scanResultCallback
                            // handles whatever the scanner returns.
                            MsfPermissionUtil.updatePermissionIssue("permission_camera", "true");
                            Intent scanIntent = new Intent(LoginGuideActivity.this, ScanActivity.class);
                            scanLauncher.launch(scanIntent);
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue("permission_camera", "false");
                            // Denial logs out for the same reason as the early check: binding
                            // cannot finish without the camera.
                            removeLoginStatus();
                        }
                    }).execute();
        } catch (Exception e) {
        }
    }

    /**
     * Used by every failed step of the scan-binding flow (no permission, failed or empty scan,
     * foreign code, failed binding) to undo the login.
     */
    private void removeLoginStatus() {
        Login.logout();
    }


    private final ActivityResultCallback<ActivityResult> registerResultCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // The sign-in page may have created roles, so the role list is fetched again and
            // routed through handRoleInfo.
            showWaitDialog();
            MHomeData.loadRoleListInfo(roleListInfoCallback);
        }
    };

    private final ActivityResultCallback<ActivityResult> scanResultCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled scanner, a result code other than RESULT_OK or missing data all end the
            // attempt with a toast and a logout.
            if (result == null || RESULT_OK != result.getResultCode() || result.getData() == null) {
                Toast.makeText(LoginGuideActivity.this, "扫码失败", Toast.LENGTH_SHORT).show();
                removeLoginStatus();
                return;
            }
            String code = result.getData().getStringExtra("code");
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(LoginGuideActivity.this, "扫码成功,但是结果为空", Toast.LENGTH_SHORT).show();
                removeLoginStatus();
                return;
            }
            // Only codes that pass isSupplyRegisterUrl open the binding page; any other scanned
            // text falls through to the logout below.
            if (isSupplyRegisterUrl(code)) {
                //绑定协助账号并打开绑定协助账号的当前页面
                Intent intent = new Intent(LoginGuideActivity.this, WebViewActivity.class);
                // 通过Bundle对象存储需要传递的数据
                Bundle bundle = new Bundle();
                bundle.putString("url", code);
                intent.putExtras(bundle);
                webLauncher.launch(intent);
                return;
            }
            removeLoginStatus();
        }
    };

    private static boolean isSupplyRegisterUrl(String code) {
        // Any backslash in the scanned text makes the check fail before parsing.
        if (code.indexOf('\\') >= 0) {
            return false;
        }
        Uri uri = Uri.parse(code);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        // Text without a scheme, host or path, such as a plain word, cannot match and returns
        // false.
        if (scheme == null || host == null || path == null) {
            return false;
        }
        // The scheme is compared case-insensitively, so "HTTPS" passes as well as "https".
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language before the host is
        // compared.
        host = host.toLowerCase(Locale.ROOT);
        // The host must be the fixed domain itself or end with a dot plus that domain; a host that
        // ends with the same letters without the dot, e.g. "x" followed by the domain, fails.
        if (!host.equals("taobao.com") && !host.endsWith(".taobao.com")) {
            return false;
        }
        // The path must begin with this fixed page; query or fragment parts are not checked.
        return path.startsWith("/app/aser/msf-supply-register-webapp/index.html");
    }

    private final ActivityResultCallback<ActivityResult> webBindResultCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Only an explicit RESULT_OK from the binding page keeps the session; closing or
            // failing it logs out.
            if (result == null || RESULT_OK != result.getResultCode()) {//绑定失败则退出登录
                removeLoginStatus();
            }
        }
    };

    private void handleConfigInfoData(MsfConfigInfoBean data) {
        if (data != null) {
            // A null config still lets mainIntent launch; only the theme update is skipped.
            MsfThemeConfigStyle.getInstance().setMsfThemeConfig(data);
        }
        if (mainIntent != null) {
            startActivity(mainIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    private IMtopCallback<AiInspectUserBean> aiInspectCallback = new BaseMtopCallback<AiInspectUserBean>() {
        @Override
        public void onFinish(boolean success, AiInspectUserBean result, MMtop<AiInspectUserBean> mtop, MtopException exception) {
            // A failed first check is retried once with aiInspectAgainCallback, which routes on
            // whatever it receives.
            if (success) {
                handAiInspectUserCheck(result);
            } else {
                MHomeData.aiInspectUserCheck(aiInspectAgainCallback);
            }
        }
    };

    private IMtopCallback<AiInspectUserBean> aiInspectAgainCallback = new BaseMtopCallback<AiInspectUserBean>() {
        @Override
        public void onFinish(boolean success, AiInspectUserBean result, MMtop<AiInspectUserBean> mtop, MtopException exception) {
            // On a second failure result is null here, which handAiInspectUserCheck treats as not
            // an AI-inspect user, so the flow goes on to the role list.
            handAiInspectUserCheck(result);
        }
    };


    private IMtopCallback<List<RoleInfoBean>> roleListInfoCallback = new BaseMtopCallback<List<RoleInfoBean>>() {
        @Override
        public void onFinish(boolean success, List<RoleInfoBean> result, MMtop<List<RoleInfoBean>> mtop, MtopException exception) {
            // The wait dialog is hidden before routing whatever the request outcome, and a null
            // result is routed like an empty list.
            hideWaitDialog();
            handRoleInfo(result);
        }
    };

    private void handAiInspectUserCheck(AiInspectUserBean result) {
        mainIntent = null;
        // A user counts as AI-inspect only when the reply exists and carries a non-empty roleName;
        // anything else falls through to the role-list request.
        boolean isAiInspectUser = (result != null && !TextUtils.isEmpty(result.roleName));
        if (isAiInspectUser) {
            hideWaitDialog();
            mainIntent = new Intent(this, QualityTestHomeActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TASK with NEW_TASK clears the whole task, so the back key cannot return to
            // this login screen.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MBusinessConfig.setRoleType("aiInspect");
            MRoleCache.instance().setRoleType("aiInspect");
            startActivity(mainIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        } else {
            MHomeData.loadRoleListInfo(roleListInfoCallback);
        }
    }

    private void handRoleInfo(List<RoleInfoBean> result) {
        mainIntent = null;
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // When the caller passed a redirectURL, it is handed back as the activity result and no
        // home screen is chosen here.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("redirectURL"))) {
            Intent data = new Intent();
            data.putExtra("redirectURL", intent.getStringExtra("redirectURL"));
            setResult(RESULT_OK, data);
            finish();
        } else {
            if (intent != null && intent.getExtras() != null) {
                // Extras the screen was started with are forwarded to whichever screen comes next.
                bundle = intent.getExtras();
            }
            boolean isGotoAction = false;
            // No roles, or an empty list, goes to the regular home screen after the config
            // request; its reply launches mainIntent.
            if (result == null || result.size() == 0) {
                MHomeData.loadConfigInfo(configInfoCallback);
                mainIntent = new Intent(this, MainTabActivity.class);
            } else {
                // Exactly one role is stored as the current role type, and "assistant" picks the
                // assistant tabs and config; e.g. a single "assistant" entry leads to
                // AssistantTabActivity.
                if (result.size() == 1) {
                    MBusinessConfig.setRoleType(result.get(0).role);
                    MRoleCache.instance().setRoleType(result.get(0).role);
                    if (TextUtils.equals("assistant", result.get(0).role)) {
                        MHomeData.loadAssistantConfigInfo(configInfoCallback);
                        mainIntent = new Intent(this, AssistantTabActivity.class);
                    } else {
                        MHomeData.loadConfigInfo(configInfoCallback);
                        mainIntent = new Intent(this, MainTabActivity.class);
                    }
                } else {
                    // Two or more roles open the role chooser right away without a config request,
                    // and the widget caches are told an assistant role may exist.
                    mainIntent = new Intent(this, RoleChangeActivity.class);
                    MWidgetCache.instance().setHasAssistant(true);
                    MWidgetLruCache.getInstance().setHasAssistant(true);
                    isGotoAction = true;
                }
            }
            // Flags and extras are set after the config request has been sent; the config reply
            // starts mainIntent as it stands when handleConfigInfoData runs.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (bundle != null) {
                mainIntent.putExtras(bundle);
            }
            // Only the multi-role path launches here; the other paths wait for configInfoCallback.
            if (isGotoAction) {
                startActivity(mainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the binding mode and detaches the receiver so a late login broadcast cannot reach
        // a destroyed screen.
        isScanAssistant = false;
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        if (mLoginReceiver != null) {
            // Nulling the field after unregistering makes a second call a no-op and lets
            // registerLoginReceiver build a fresh receiver.
            getApplicationContext().unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }
    }

    /**
     * Supplies the SSO launch with this app's ttid, device id, app key and umid token, read fresh
     * from the data provider on each call.
     */
    private ISsoRemoteParam getISsoRemoteParam(){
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
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }
            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }
            @Override
            public String getAtlas() {
                // The "daily" atlas value is returned only when the login SDK runs in the DEV
                // environment.
                if (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()) {
                    return "daily";
                }
                return "";
            }
            @Override
            public String getApdid() {
                // No apdid is supplied to the SSO launch.
                return null;
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When reorder-to-front was asked for and this screen is not the root of its task, the task
        // is brought to the front without counting as a user action.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
                && !isTaskRoot()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }

    }
}

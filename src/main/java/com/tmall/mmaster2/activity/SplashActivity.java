/*
 * Serves as the launch screen that gates entry on privacy consent and then forwards to the home
 * tab or the login screen. onResume reads deep-link and push data from the intent into a params
 * bundle. It then shows the consent dialogs, or goes straight to jumpToMainByPermissions. The jump
 * is scheduled on the UI thread, after a 500 ms delay or at once if login is already initialised.
 * A local broadcast for login init success can cut the delay short, and hasJumpToMain ensures only
 * one of these paths starts the next screen. When the main screen is already running, the params
 * are sent to it through an "action.home" broadcast instead.
 */
package com.tmall.mmaster2.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aes.IAESPageTrack;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.ActivityLifeCycle;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.dialog.PrivacyRetainDialog;
import com.tmall.mmaster2.dialog.PrivacyStatementDialog;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.MTimer;

import java.util.Map;

public class SplashActivity extends BaseActivity implements IAESPageTrack {
    private static final String TAG = "SplashActivity";

    private static final String LICENSE_AGREEMENT_URL = "https://terms.example/legal/license-agreement.html";
    private static final String PRIVACY_URL = "https://terms.example/legal/privacy-policy.html";
    /**
     * Set when the launch carried a deep-link query or push text; only then are params broadcast
     * to an already-running main screen.
     */
    private boolean hasCallUrl = false;
    private boolean isRestartApp = false;

    private MsfConfigInfoBean msfThemeConfig;
    private PackageManager mPackageManager;
    private ComponentName defaultComponent;
    private ComponentName newComponent;

    /**
     * Shared guard between the delayed runnable and the broadcast receiver, so the next screen
     * starts once.
     */
    private boolean hasJumpToMain;
    /**
     * Lets jumpToMainByPermissions skip the 500 ms wait when the login broadcast arrived first.
     */
    private boolean loginInitSuccess;
    /**
     * Set by jumpToMainByPermissions, not by the dialog, so the receiver acts only after the
     * consent gate has been passed.
     */
    private boolean privacyAgreed;
    /**
     * The bundle jumpToMain attaches to the next screen; kept in a field because the runnable runs
     * later.
     */
    private Bundle params;

    private PrivacyRetainDialog privacyRetainDialog;
    private PrivacyStatementDialog privacyStatementDialog;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (hasJumpToMain) {
                return;
            }
            hasJumpToMain = true;
            jumpToMain();
        }
    };

    /**
     * If login init completes during the 500 ms wait, cancels the pending runnable and jumps at
     * once. Before consent it only records the flag for later.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.login.init.success".equals(action)) {
                loginInitSuccess = true;
                if (privacyAgreed && !hasJumpToMain) {
                    hasJumpToMain = true;
                    Async.removeUiRunnable(runnable);
                    jumpToMain();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.login.init.success");
        // Registered with the application context, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Switches the launcher alias between the two component names: workerType "1"
     * (case-insensitive) enables the Ant alias and disables the default one; other values do the
     * reverse, and a null config changes nothing.
     */
    @Deprecated
    private void initData() {
        mPackageManager = getApplicationContext().getPackageManager();
        defaultComponent = new ComponentName(getBaseContext(), "com.tmall.mmaster2.DefaultAliasActivity");
        newComponent = new ComponentName(getBaseContext(), "com.tmall.mmaster2.AntActivity");
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        if (msfThemeConfig != null) {
            if ("1".equalsIgnoreCase(msfThemeConfig.workerType)) {
                enableComponent(newComponent);
                disableComponent(defaultComponent);
            } else {
                enableComponent(defaultComponent);
                disableComponent(newComponent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTimer.getTimer("init").addPoint("SplashActivity.onResume1");
        // Re-run on every resume, so the consent check and jump scheduling repeat after returning
        // from the browser or from the background.
        Bundle params = initIntent();
        if (!MBusinessConfig.privacyAgreed()) {
            showPrivacyStatementDialog(params);
        } else {
            jumpToMainByPermissions(params);
        }
        MTimer.getTimer("init").addPoint("SplashActivity.onResume2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending jump while the screen is not visible; the next onResume schedules it
        // again.
        Async.removeUiRunnable(runnable);
    }

    /**
     * A deep link with any query sets outUrl from its "url" parameter, e.g. "?url=X" gives outUrl
     * "X". A non-empty "text" extra marks a push: title, text, url, msg_type and msgId are copied,
     * and the push url overwrites any deep-link outUrl.
     */
    private Bundle initIntent() {
        Bundle params = new Bundle();
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null && intent.getData().getQuery() != null) {
            hasCallUrl = true;
            String outUrl = intent.getData().getQueryParameter("url");
            Log.d(TAG, "检测到唤起APP行为，outUrl是" + outUrl);
            params.putString("outUrl", outUrl);
        }
        if (intent != null && intent.getExtras() != null) {
            isRestartApp = intent.getBooleanExtra("isRestartApp", false);
            String isPush = intent.getExtras().getString("text");
            if (!TextUtils.isEmpty(isPush)) {
                hasCallUrl = true;
                params.putString("pushTitle", intent.getExtras().getString("title"));
                params.putString("pushContent", isPush);
                params.putString("outUrl", intent.getExtras().getString("url"));
                params.putString("msg_type", intent.getExtras().getString("msg_type"));
                params.putString("msgId", intent.getExtras().getString("msgId"));
            }
        }
        return params;
    }

    private void showPrivacyStatementDialog(Bundle params) {
        // A non-null field means the dialog is already up, so repeated onResume calls do not stack
        // dialogs.
        if (privacyStatementDialog == null) {
            privacyStatementDialog = new PrivacyStatementDialog(SplashActivity.this);
            privacyStatementDialog.setCancelable(false);
            privacyStatementDialog.setCanceledOnTouchOutside(false);
            privacyStatementDialog.show();
            privacyStatementDialog.setCallBack((checkedIndex) -> {
                switch (checkedIndex) {
                    // Declining opens the retain dialog instead of leaving at once.
                    case 0:
                        privacyStatementDialog = null;
                        showPrivacyRetainDialog(params);
                        break;

                    case 1:
                        privacyStatementDialog = null;
                        // Agreement is persisted first, so the next onResume takes the direct
                        // path, and deferred initialisation runs before the jump is scheduled.
                        MBusinessConfig.setPrivacyAgreed(true);
                        LazyInitAll.execute();
                        jumpToMainByPermissions(params);
                        break;

                    case 2:
                        try {
                            // Uses the configured privacy URL when one is set, otherwise the
                            // built-in one; the field is not cleared, so the statement dialog
                            // stays up.
                            String privacyRL = TextUtils.isEmpty(MBusinessConfig.getPrivacyAgreementUrl()) ? PRIVACY_URL : MBusinessConfig.getPrivacyAgreementUrl();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyRL)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 3:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LICENSE_AGREEMENT_URL)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            });
        }
    }

    private void showPrivacyRetainDialog(Bundle params) {
        if (privacyRetainDialog == null) {
            privacyRetainDialog = new PrivacyRetainDialog(SplashActivity.this);
            privacyRetainDialog.setCancelable(false);
            privacyRetainDialog.setCanceledOnTouchOutside(false);
            privacyRetainDialog.show();
            privacyRetainDialog.setCallBack((checkedIndex) -> {
                switch (checkedIndex) {
                    case 0:
                        privacyRetainDialog = null;
                        // A second refusal closes the splash without entering the app.
                        finish();
                        break;

                    case 1:
                        privacyRetainDialog = null;
                        // The field was cleared first, so the statement dialog is created anew.
                        showPrivacyStatementDialog(params);
                        break;
                }
            });
        }
    }

    private void jumpToMainByPermissions(Bundle params) {
        // With a live main screen and no restart request, the splash only forwards link or push
        // data and closes, instead of starting a second home stack.
        if (ActivityLifeCycle.instance().isMainActivityActive() && !isRestartApp) {
            if (hasCallUrl) {
                Intent intent = new Intent();
                intent.setAction("action.home");
                intent.putExtras(params);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
            finish();
            return;
        }
        // A restart request closes the existing main screen so that a fresh one is started.
        if (isRestartApp) {
            ActivityLifeCycle.instance().closeMainActivity();
        }
        privacyAgreed = true;
        this.params = params;
        // The delay gives login initialisation up to 500 ms; the receiver may start the jump
        // sooner.
        if (loginInitSuccess) {
            Async.runOnUiThread(runnable);
        } else {
            Async.runDelayedOnUiThread(runnable, 500);
        }
    }

    private void jumpToMain() {
        // A valid session goes to the home tabs, otherwise to SSO login, and the launch params are
        // passed on.
        Intent intent = new Intent(SplashActivity.this, Login.checkSessionValid() ? MainTabActivity.class : LoginAliUserSsoActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        }
        // Resets the guard so a re-created screen can jump again.
        this.hasJumpToMain = false;
    }

    /**
     * Reads the current state first and writes only on change; DONT_KILL_APP keeps the process
     * alive while the alias switches.
     */
    private void enableComponent(ComponentName newAndroidComponent) {
        int enableState = mPackageManager.getComponentEnabledSetting(newAndroidComponent);
        if (enableState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return;
        }
        mPackageManager.setComponentEnabledSetting(newAndroidComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName newAndroidComponent) {
        int enableState = mPackageManager.getComponentEnabledSetting(newAndroidComponent);
        if (enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return;
        }
        mPackageManager.setComponentEnabledSetting(newAndroidComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Page name reported to the AES page tracker; no extra properties or referrer are supplied.
     */
    @Override
    public String getPageName() {
        return "Splash";
    }

    @Nullable
    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Nullable
    @Override
    public String getReferPage() {
        return null;
    }
}

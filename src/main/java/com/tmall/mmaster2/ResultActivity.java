/*
 * Completes a single sign-on login handed over from another app. onCreate registers a local
 * receiver for the SDK's login SUCCESS, FAIL and NETWORK_ERROR broadcasts, then passes the
 * launching intent to SsoLogin, either as an Alipay auth callback or as a generic SSO result. The
 * SDK answers through the ILoginListener or IAlipayAuthEventHandler methods here, which start the
 * actual login or finish with a toast. A SUCCESS broadcast opens MainTabActivity, both failure
 * actions just close this screen, and onDestroy removes the receiver.
 */
package com.tmall.mmaster2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.LoginParam;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.constants.LoginEnvType;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.mbase.log.Log;

public class ResultActivity extends Activity implements ILoginListener, IAlipayAuthEventHandler {
    private final String TAG = ResultActivity.class.getSimpleName();

    private BroadcastReceiver mLoginReceiver;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_result);

        initData();

        Log.d(TAG, "sso login, ResultActivity created");
    }

    private void initData() {
        // A null intent is ignored. Actions outside the three registered below are left unhandled.
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                Log.d(TAG, "sso免登收到通知，action=" + intent.getAction());
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    Intent intent1 = new Intent(ResultActivity.this, MainTabActivity.class);
                    startActivity(intent1);
                    finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    finish();
                } else if("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())){
                    finish();
                }
            }
        };

        //注册登录事件广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.FAIL");
        filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        //将action注册到localReceiver
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);

        //调用sdk处理sso请求
        if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), this);
        } else {
            SsoLogin.handleResultIntent(this, getIntent());
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate stopped before initData assigned the
        // receiver.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginReceiver);
        }
    }

    @Override
    public void onSuccess(Intent intent) {
        // Shows the loading view while the login runs; the screen stays open until a broadcast or
        // failure callback closes it.
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // The anonymous ISsoRemoteParam supplies device and app identifiers from the login data
        // provider whenever the SDK asks for them.
        TBSsoLogin.login(this, intent.getExtras(), new ISsoRemoteParam() {
            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                // Returns "daily" only when the provider's environment equals the DEV SDK
                // environment; every other environment gets an empty string.
                if(DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()){
                    return "daily";
                }
                return "";
            }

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
            public String getApdid() {
                return null;
            }
        });
        Log.d(TAG, "sso免登成功回调");
    }

    @Override
    public void onFail(SSOException e) {
        Toast.makeText(this, "手淘授权失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void alipayAuthSuccess(String authCode) {
        // Exchanges the Alipay auth code for a login, using the provider's Alipay SSO DES key.
        TBSsoLogin.loginWithAuthCode(this, authCode, DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
    }

    @Override
    public void alipayAuthDidCancel() {
        Toast.makeText(this, "支付宝授权取消", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void alipayAuthFailure() {
        Toast.makeText(this, "支付宝授权失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 257 with result 258 or 0 (Activity.RESULT_CANCELED) is handled. In
        // that case, a LoginParam whose externParams maps "_ap_action" to "continueLogin" resumes
        // the login after a web page, and anything else is ignored.
        if (requestCode == 257 && (resultCode == 258 || resultCode == 0)) {
            if (data != null) {
                LoginParam loginParam = (LoginParam) data.getSerializableExtra("loginParam");
                if (loginParam != null && loginParam.externParams != null && "continueLogin".equals(
                        loginParam.externParams.get("_ap_action"))) {
                    TBSsoLogin.loginAfterH5(this, loginParam);
                }
            }
        }
    }
}

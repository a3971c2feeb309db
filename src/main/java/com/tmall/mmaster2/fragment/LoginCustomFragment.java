/*
 * Customises the account SDK's login fragment with its own layout and a fast-login button. When
 * the Taobao app is installed, the button starts single sign-on through SsoLogin, passing a
 * parameter object whose getters read app and device data from the SDK's data provider. When it is
 * not installed, a confirm dialog offers to open a download page in the app's webview route. Every
 * click is also reported to the auto-log tracker.
 */
package com.tmall.mmaster2.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.nav.Nav;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.constants.LoginEnvType;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.utils.BaseUtils;

public class LoginCustomFragment extends AliUserLoginFragment {

    private TextView tvLoginFast;
    @Override
    protected int getLayoutContent() {
        return R.layout.custom_fragment_user_login;
    }

    @Override
    public void initViews(View v) {
        // The base class must initialise its views first; tv_login_fast comes from the layout
        // returned by getLayoutContent.
        super.initViews(v);

        tvLoginFast = v.findViewById(R.id.tv_login_fast);

        tvLoginFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Install state is checked by package name on every click, so installing Taobao
                // while this screen is open takes effect on the next tap.
                if (BaseUtils.isAppInstalled(getActivity(), "com.taobao.taobao")) {

                    goTaoBaoLogin();

                } else {
                    showInstallTaoBaoDialog();

                }

                // Runs after either branch, so every tap is tracked whether or not Taobao is
                // installed.
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * 跳转到淘宝去授权登录
     */
    public void goTaoBaoLogin() {
        // Any exception from launching SSO is printed and a short message is shown, so a failed
        // launch leaves the user on this screen with feedback.
        try {
            SsoLogin.launchTao(getActivity(), getISsoRemoteParam());
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "淘宝授权登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 提示安装淘宝
     */
    private void showInstallTaoBaoDialog() {
        DialogBuilder.build(getActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.activity_login_sso_install_tb_tip))
                .setOnOkClick(new Runnable() {
                    @Override
                    public void run() {


                        Bundle bundle = new Bundle();
                        // The page address travels as the "url" extra, and Nav opens the webview
                        // route with it, skipping all of Nav's processors.
                        bundle.putString("url", "https://h5.m.taobao.com/bcec/downloadTaobao.html");
                        Nav.from(getActivity()).skipAllProcessors().withExtras(bundle).toUri("alimsf://webview");

                    }
                })
                .confirm();
    }

    /**
     * 获取淘宝登录传参
     */
    private ISsoRemoteParam getISsoRemoteParam() {

        // Each getter reads the data provider at call time, so values reflect the provider's state
        // when SsoLogin asks for them, not when this object was built.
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
                // Only the DEV login environment maps to "daily"; every other environment gets an
                // empty value.
                if (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()) {
                    return "daily";
                }
                return "";
            }

            @Override
            public String getApdid() {
                // No apdid value is supplied to the SSO request.
                return null;
            }
        };
    }
}

/*
 * Same as the account login screen, but built on the SDK's mobile-number login fragment with its
 * own layout. Its fast-login button starts Taobao single sign-on when the Taobao package is
 * installed, and otherwise shows a dialog whose OK action opens the download page in the app's
 * webview route. The SSO parameter object pulls TTID, device id, app key, umid token and
 * environment from the SDK at call time.
 */
package com.tmall.mmaster2.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.nav.Nav;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.constants.LoginEnvType;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.utils.BaseUtils;

public class LoginCustomMobileFragment extends AliUserMobileLoginFragment {

    private TextView tvLoginFast;
    @Override
    protected int getLayoutContent() {
        return R.layout.custom_fragment_mobile_login;
    }

    @Override
    public void initViews(View v) {
        // Called first so the base mobile-login views exist before this layout's extra button is
        // looked up.
        super.initViews(v);

        tvLoginFast = v.findViewById(R.id.tv_login_fast);

        tvLoginFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked on each tap by package name, so the choice between SSO and the install
                // prompt follows the current device state.
                if (BaseUtils.isAppInstalled(getActivity(), "com.taobao.taobao")) {

                    goTaoBaoLogin();

                } else {
                    showInstallTaoBaoDialog();

                }

                // Reached after both branches, so the click is logged either way.
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * 跳转到淘宝去授权登录
     */
    public void goTaoBaoLogin() {
        // Exceptions from SsoLogin.launchTao are printed and a short message is shown, so a
        // failed launch leaves the user on this screen with feedback.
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
                        // The download page goes into the "url" extra read by the webview route,
                        // and skipAllProcessors bypasses Nav's processors for this jump.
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

        // Values are fetched on each getter call from the shared data provider and AppInfo rather
        // than captured once.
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
                // Returns "daily" only when the provider's environment equals the DEV SDK
                // environment type; any other environment yields an empty value.
                if (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()) {
                    return "daily";
                }
                return "";
            }

            @Override
            public String getApdid() {
                // The apdid is always returned as null for this SSO request.
                return null;
            }
        };
    }

}

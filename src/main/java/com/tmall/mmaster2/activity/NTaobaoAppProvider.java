/*
 * Sets login-library options: WindVane init and the Taobao SSO, password and Alipay SSO guides are
 * on, and the app is marked as not being Taobao.
 */
package com.tmall.mmaster2.activity;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/**
 * 外部依赖配置的类
 */
public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {

    public NTaobaoAppProvider() {
        this.needWindVaneInit = true;
        this.isTaobaoApp = false;

        this.needTaobaoSsoGuide = true;
        this.needPwdGuide = true;
        this.needAlipaySsoGuide = true;

        //支付宝sso登录使用的密钥
        this.alipaySsoDesKey = "YOUR_ALIPAY_SSO_DES_KEY";
    }
}

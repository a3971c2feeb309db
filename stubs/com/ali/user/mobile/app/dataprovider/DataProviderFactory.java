/*
 * Stand-in for the sign-in SDK's DataProviderFactory: holds the app provider that Login.init was given
 * (an empty one until then) and hands it to the login screens.
 */
package com.ali.user.mobile.app.dataprovider;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class DataProviderFactory {
    private static DefaultTaobaoAppProvider sProvider = new DefaultTaobaoAppProvider();

    public static DefaultTaobaoAppProvider getDataProvider() {
        return sProvider;
    }

    public static void setDataProvider(DefaultTaobaoAppProvider provider) {
        sProvider = provider;
    }
}

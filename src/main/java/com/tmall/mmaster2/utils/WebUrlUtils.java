/*
 * Checks URLs against WindVane's trusted and third-party rules after giving scheme-less input a
 * scheme.
 */
package com.tmall.mmaster2.utils;

import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;

public class WebUrlUtils {

    private static String string;

    public static boolean isTrustedUrl(String url){
        // Null or empty input returns false without reaching WindVane.
        if(TextUtils.isEmpty(url)){
            return false;
        }

        if(!url.startsWith("http")){
            url = "https:" + url;
        }
        return WindVaneSDK.isTrustedUrl(url);
    }

    public static boolean isThirdPartyUrl(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }

        // Same normalization as isTrustedUrl.
        if(!url.startsWith("http")){
            url = "https:" + url;
        }

        return WVServerConfig.isThirdPartyUrl(url);
    }
}

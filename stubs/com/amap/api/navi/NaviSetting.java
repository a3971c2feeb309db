/*
 * Stand-in for the AMap navigation SDK's NaviSetting: the privacy-consent calls; the navigation page
 * stand-in keeps no consent record of its own (the app asks for consent itself).
 */
package com.amap.api.navi;

import android.content.Context;

public class NaviSetting {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}

/*
 * Stand-in for the AMap search SDK's ServiceSettings: the privacy-consent calls; the stand-in searches need
 * no consent record of their own (the app asks for consent itself).
 */
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}

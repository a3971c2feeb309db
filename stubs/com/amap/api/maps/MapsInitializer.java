/*
 * Stand-in for the AMap map SDK's MapsInitializer: the privacy-consent calls; the map stand-in keeps no
 * consent record of its own (the app asks for consent itself).
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}

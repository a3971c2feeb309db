/* Stand-in for the host kit's preference store: the SharedPreferences file "triver" of the application TRiverSDK was initialised with. */
package com.alibaba.triver.kit.api.utils;

import android.content.Context;

import com.alibaba.triver.TRiverSDK;

public final class SPUtils {
    private SPUtils() {
    }

    public static boolean readBoolean(String key, boolean def) {
        Context context = TRiverSDK.getApplication();
        return context == null ? def : context.getSharedPreferences("triver", Context.MODE_PRIVATE).getBoolean(key, def);
    }
}

/* Stand-in for Phenix's network setup. Phenix's own loader (HttpURLConnection, or the replacement server's content) is the http loader; there is no network-quality service to follow. */
package com.taobao.phenix.compat;

import android.app.Application;

import com.taobao.phenix.intf.Phenix;

public final class TBNetwork4Phenix {
    private TBNetwork4Phenix() {
    }

    public static void setupHttpLoader(Application application) {
        Phenix.instance().with(application);
    }

    public static void setupQualityChangedMonitor() {
    }
}

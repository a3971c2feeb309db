/* Stand-in for Phenix's scheduler setup: loads run on a pool of worker threads (more of them when network loads are split from decoding). */
package com.taobao.phenix.compat;

import com.taobao.phenix.intf.Phenix;

public final class TBScheduler4Phenix {
    private TBScheduler4Phenix() {
    }

    public static void setupScheduler(boolean useSharedPool, boolean splitNetwork) {
        Phenix.instance().setThreadCount(splitNetwork ? 4 : 2);
    }
}

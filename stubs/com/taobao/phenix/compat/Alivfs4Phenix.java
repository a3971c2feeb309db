/* Stand-in for Phenix's disk cache setup: downloaded images are kept in the app's cache dir, "phenix". */
package com.taobao.phenix.compat;

import com.taobao.phenix.intf.Phenix;

public final class Alivfs4Phenix {
    private Alivfs4Phenix() {
    }

    public static void setupDiskCache() {
        Phenix.instance().enableDiskCache("phenix");
    }
}

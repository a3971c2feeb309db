/*
 * Stand-in for the security SDK's privacy-audited replacement of android.content.pm.PackageManager: it hands the
 * call on to Android's own API.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content.pm;

import android.content.pm.PackageInfo;

import java.util.List;

public final class PackageManager {

    private PackageManager() {
    }

    public static List<PackageInfo> getInstalledPackages(android.content.pm.PackageManager manager, int flags) {
        return manager.getInstalledPackages(flags);
    }
}

/*
 * Stand-in for the security SDK's privacy-audited replacement of android.os.Build: it reads Android's own Build fields.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.os;

public final class Build {

    private Build() {
    }

    public static String getMODEL() {
        return android.os.Build.MODEL;
    }

    public static String getBRAND() {
        return android.os.Build.BRAND;
    }

    public static String getMANUFACTURER() {
        return android.os.Build.MANUFACTURER;
    }
}
